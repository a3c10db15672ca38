/*
 * Fills a scaffold content slot. It takes the scaffold's inner padding, builds a full-size padded
 * modifier, and passes it with the window size class to AdaptiveRootContent, whose content is the
 * root navigation host. Every navigation input is passed unchanged to RootNavHostContent.
 */
package app.navigation

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.update.UpdateChecker
import app.update.UpdateUiState

internal class RootScaffoldContent(
    private val windowSizeClass: WindowSizeClass,
    private val navController: NavHostController,
    private val title: String,
    private val consentState: State<Boolean>,
    private val viewModel: UpdateChecker,
    private val versionState: State<UpdateUiState>,
    private val intent: Intent?,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // fillMaxSize comes before padding, so the content fills the whole slot and is then inset
        // by the scaffold padding.
        val contentModifier = Modifier
            .fillMaxSize()
            .padding(padding)
        AdaptiveRootContent(
            windowSizeClass = windowSizeClass,
            modifier = contentModifier,
        ) {
            // A new wrapper is built on each composition of this lambda, but its remembered
            // builder keeps the graph lambda stable.
            RootNavHostContent(
                navController = navController,
                title = title,
                consentState = consentState,
                viewModel = viewModel,
                versionState = versionState,
                intent = intent,
            ).invoke()
        }
    }
}
