/*
 * Hosts a navigation graph that fills the available space and opens at the route held in title.
 * The route-building lambda is a NavGraphContent of kind 1, created inside remember, and NavHost
 * receives it as its builder.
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

internal class AppNavHostContent(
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
        // The keys are the State holders themselves, not their current values. A new builder is
        // made only when the controller, a holder, the checker or the intent instance changes, not
        // when a held value changes.
        val builder = remember(
            navController,
            consentState,
            viewModel,
            versionState,
            intent,
        ) {
            NavGraphContent(
                kind = 1,
                navController = navController,
                viewModel = viewModel,
                intent = intent,
                consentState = consentState,
                versionState = versionState,
            )
        }
        // The startDestination must be one of the routes the builder registers.
        NavHost(
            navController = navController,
            startDestination = title,
            modifier = graphModifier,
            builder = builder,
        )
    }
}
