package app.navigation

import androidx.compose.runtime.Composable
import org.koin.androidx.compose.koinViewModel
import vpn.content.VpnScreen
import vpn.content.VpnViewModel

/**
 * The login-gated "vpn" route: the VPN screen with its view model from Koin.
 */
@Composable
internal fun VpnSettingsScreen() {
    VpnScreen(viewModel = koinViewModel<VpnViewModel>())
}
