package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.update.UpdateChecker
import org.koin.androidx.compose.koinViewModel
import ru.zalsarel.dragonvpn.feature.profile.ProfileScreen
import ru.zalsarel.dragonvpn.feature.profile.ProfileViewModel

/**
 * enabled reaches ProfileScreen as hasDevices.
 */
internal class ProfileRouteContent(
    private val navController: NavController,
    private val enabled: Boolean,
    private val handler: UpdateChecker?,
) : LazyItemContent {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel = koinViewModel<ProfileViewModel>()

        ProfileScreen(
            viewModel = viewModel,
            onBack = { navController.navigate(NavRoutes.Home) },
            hasDevices = enabled,
            onInstallUpdate = remember(handler) { UpdateInstallAction(handler, 4) },
            onInstallLegacy = remember(handler) { UpdateInstallAction(handler, 5) },
            onPuzzle = { navController.navigate(NavRoutes.Puzzle) },
            onDevices = { navController.navigate(NavRoutes.Devices) },
            onPayments = { navController.navigate(NavRoutes.Payments) },
            onAdvanced = { navController.navigate(NavRoutes.Advanced) },
        )
    }
}
