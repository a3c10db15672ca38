package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import dashboard.DashboardScreen
import dashboard.DashboardViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The "dashboard" route: payments and the VPN instructions need sign-in; loggedIn is the value
 * captured when the routes were registered.
 */
@Composable
internal fun DashboardRouteContent(navController: NavHostController, loggedIn: Boolean) {
    val viewModel = koinViewModel<DashboardViewModel>()
    DashboardScreen(
        viewModel = viewModel,
        onBack = { navigateTo(navController, "home") },
        onPayment = { navigateTo(navController, if (!loggedIn) "auth" else "plans") },
        onInstructions = { navigateTo(navController, if (!loggedIn) "auth" else "vpn") },
    )
}
