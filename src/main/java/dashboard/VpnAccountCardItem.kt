/*
 * Draws the VPN account card for the dashboard list: a shield icon, a bold title and a status
 * line, followed by a full-width button. The icon tint follows the connected flag, secondary when
 * true and AppColors.inactive otherwise. The status text and the button's enabled state both
 * depend on whether state.snapshot.vpn is present.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import designsystem.AppColors
import designsystem.Components
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.VpnAccount

@Composable
fun LazyItemScope.VpnAccountCardItem(onClick: () -> Unit, state: DashboardState, connected: Boolean) {
  Components.card(modifier = Modifier.fillMaxWidth()) {
    val iconTint = if (connected) MaterialTheme.colorScheme.secondary else AppColors.inactive

    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
      Icon(Icons.Outlined.Security, contentDescription = null, tint = iconTint)
      Column(modifier = Modifier.weight(1f)) {
        Text(StringResources.localize("VPN-доступ"), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        val vpn: VpnAccount? = state.snapshot.vpn
          // With an account the line joins the username and status with a middle dot, e.g. "user1
          // · Active", where the status is printed through its toString. Without an account it
          // shows a localized placeholder.
          val toolbarText = vpn?.let { "${it.vpnUsername} · ${it.status}" }
          ?: StringResources.localize("Аккаунт появится после оплаты")
        Text(toolbarText, color = MaterialTheme.colorScheme.onSurfaceVariant)
      }
    }

    // Disabled when no VPN account exists, which matches the placeholder text shown above.
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(top = 14.dp), enabled = state.snapshot.vpn != null) {
      AuthButtonContent.accountContent(this)
    }
  }
}
