/*
 * Shows the profile screen with a ProfileViewModel from Koin and the current VPN service state,
 * and maps each screen callback to a string route on the NavController.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import app.update.UpdateChecker
import app.vpn2.VpnState
import org.koin.androidx.compose.koinViewModel
import ru.zalsarel.dragonvpn.feature.profile.ProfileScreen
import ru.zalsarel.dragonvpn.feature.profile.ProfileViewModel

/**
 * The "profile" route: signing out leads to "auth", buying and renewing to "plans", the server
 * choice to "servers", the payment details to "payment_history".
 */
@Composable
internal fun ProfileRouteContent(
    navController: NavController,
    updateAvailable: Boolean,
    updateChecker: UpdateChecker?,
) {
    val viewModel = koinViewModel<ProfileViewModel>()
    // collectAsState on this flow recomposes the screen whenever diagnostics change, so
    // isVpnConnected always reflects the latest serviceRunning value.
    val protection by VpnState.diagnostics.collectAsState()

    ProfileScreen(
        viewModel = viewModel,
        onLoggedOut = {
            navController.navigate("auth") { popUpTo("profile") { inclusive = true } }
        },
        isVpnConnected = protection.serviceRunning,
        onBuySubscription = { navController.navigate("plans") },
        onManageSubscription = { navController.navigate("plans") },
        onSelectServer = { navController.navigate("servers") },
        onOpenTelegramBot = { navController.navigate("support") },
        onOpenDetails = { navController.navigate("payment_history") },
        onEditProfile = { navController.navigate("dashboard") },
    )
}
