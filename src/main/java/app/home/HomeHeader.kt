/*
 * Lays out three pieces of the home screen: the header row, the line under it for the VPN's error
 * or notice, and a card around the VPN diagnostics. Each composable only passes its parameters on
 * to child composables (VpnStatusBadge, LanguageToggleButton, VpnDiagnosticsContent,
 * designsystem.Components.card). None of them keeps state, so the header changes only when the
 * caller passes new values.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/** The home screen's top row: the account name with the VPN status badge, and the language toggle. */
@Composable
fun HomeHeader(
    name: String,
    languageTag: String,
    vpnStarting: Boolean,
    vpnRunning: Boolean,
    active: Boolean,
    onLanguageClick: () -> Unit,
) {
    // The name column has weight 1f, so it takes all the width the toggle leaves free. Long names
    // stay inside that column, and the toggle stays at the right edge at its own width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            // The badge is built from the same three flags the header receives: running as
            // connected, starting as connecting, and active as access.
            VpnStatusBadge(vpnConnected = vpnRunning, vpnConnecting = vpnStarting, hasAccess = active)
        }
        LanguageToggleButton(
            languageTag = languageTag,
            redirectToWebPayment = vpnRunning,
            mobileBillingAvailable = vpnStarting,
            onClick = onLanguageClick,
        )
    }
}

/** The VPN's error, else its notice; nothing when there is neither. */
@Composable
fun ConnectionStatusText(error: String?, notice: String?) {
    // The elvis chain returns early from the composable when both values are null, so nothing is
    // drawn and no space is taken.
    val text = error ?: notice ?: return
    // The colour follows the value that was picked. It is the error colour only when error is
    // non-null, even if a notice is also set.
    Text(
        text,
        modifier = Modifier.fillMaxWidth(),
        color = if (error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** The VPN check (server, service, external IP, DNS) in a card. */
@Composable
fun VpnEgressDiagnosticsCard(server: ru.zalsarel.dragonvpn.domain.models.VpnServer?, protection: app.vpn2.VpnProtectionState) {
    designsystem.Components.card(modifier = Modifier.fillMaxWidth()) {
        VpnDiagnosticsContent(server, protection)
    }
}
