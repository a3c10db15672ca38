package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.home.HomeScreen
import app.home.HomeViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The VPN screen needs sign-in; loggedIn is the value captured when the routes were registered
 * (ConditionalNavigationAction kind 0).
 */
@Composable
internal fun HomeRouteContent(navController: NavHostController, loggedIn: Boolean) {
    val viewModel = koinViewModel<HomeViewModel>()
    HomeScreen(
        viewModel = viewModel,
        onAuth = { navigateTo(navController, "auth") },
        onCabinet = { navigateTo(navController, "dashboard") },
        onServers = { navigateTo(navController, "servers") },
        onPlans = { navigateTo(navController, "plans") },
        onVpn = { navigateTo(navController, if (!loggedIn) "auth" else "vpn") },
    )
}
