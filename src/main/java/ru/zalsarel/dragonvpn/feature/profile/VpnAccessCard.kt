/*
 * Puts the VPN access details in a full-width design-system card, passing every argument along
 * with the current Android context to VpnAccessCardContent, which draws inside the card's column
 * scope.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import designsystem.Components

@Composable
fun VpnAccessCard(active: Boolean, vpnUser: String?, status: String?, expiresAt: Long?, subscriptionLink: String?, serverName: String?, onVpn: () -> Unit) {
    // Read during composition, because the subscription button's click handler needs it later.
    val context = LocalContext.current
    Components.card(Modifier.fillMaxWidth()) { VpnAccessCardContent(vpnUser, status, expiresAt, subscriptionLink, active, serverName, onVpn, context)(this) }
}
