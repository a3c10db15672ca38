/*
 * Hosts the root navigation graph, filling its space and opening at the route in title. The
 * route-building lambda is a NavGraphContent of kind 0, created inside remember, and it is passed
 * to NavHost as the builder.
 */
package app.navigation

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.update.UpdateChecker
import app.update.UpdateUiState

internal class RootNavHostContent(
    private val navController: NavHostController,
    private val title: String,
    private val consentState: State<Boolean>,
    private val viewModel: UpdateChecker,
    private val versionState: State<UpdateUiState>,
    private val intent: Intent?,
) {
    @Composable
    operator fun invoke() {
        val graphModifier = Modifier.fillMaxSize()
        // Keying on the State holders, not their values, keeps the same builder while only consent
        // or update status changes.
        val builder = remember(
            navController,
            consentState,
            viewModel,
            versionState,
            intent,
        ) {
            NavGraphContent(
                kind = 0,
                navController = navController,
                viewModel = viewModel,
                intent = intent,
                consentState = consentState,
                versionState = versionState,
            )
        }
        // The title must name a route that the builder registers, or NavHost has no valid start.
        NavHost(
            navController = navController,
            startDestination = title,
            modifier = graphModifier,
            builder = builder,
        )
    }
}
