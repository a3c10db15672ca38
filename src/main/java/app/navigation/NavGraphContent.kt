/*
 * Supplies the route-building lambda for a NavHost. It reads the consent flag and the update
 * status, then hands them to registerRoutes together with the controller, checker and intent.
 */
package app.navigation

import android.content.Intent
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.update.UpdateChecker
import app.update.UpdateUiState

// Both kinds register the same routes.
internal class NavGraphContent(
    private val kind: Int,
    private val navController: NavHostController,
    private val viewModel: UpdateChecker,
    private val intent: Intent?,
    private val consentState: State<Boolean>,
    private val versionState: State<UpdateUiState>,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navScope: NavGraphBuilder) {
        // Values are read once per call, so they shape the routes only when the builder runs
        // again.
        val hasConsent = consentState.value
        // A null info gives false, and so does an update that is required. Only an available
        // optional update gives true.
        val updateAvailable = versionState.value.info?.let { it.updateAvailable && !it.required } ?: false
        registerRoutes(navScope, navController, hasConsent, viewModel, updateAvailable, intent)
    }
}
