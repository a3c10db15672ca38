package app.navigation

import androidx.compose.runtime.Composable

/**
 * The exampleapp://vpn/import deep link: the VPN screen, where the access is synced with the
 * account and its config loaded.
 */
@Composable
internal fun VpnImportRouteContent() {
    VpnSettingsScreen()
}
