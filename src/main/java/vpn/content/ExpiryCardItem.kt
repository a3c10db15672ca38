/*
 * Shows a card in a lazy list that tells the user how long their access lasts, taken from
 * expiresAt in the wrapped VpnState's state. The date goes through DateFormatter.format and is
 * passed to StringResources.localize with a template that has a %s slot. A second localized line
 * sits below it in a muted colour.
 */
package vpn.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import designsystem.Components
import formatting.DateFormatter
import localization.StringResources

internal class ExpiryCardItem(
  private val info: VpnState,
) {
  @Composable
  fun LazyItemScope.Content() {
    Components.card(modifier = Modifier.fillMaxWidth()) {
      Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so contentDescription is null and screen readers skip it.
        Icon(imageVector = Icons.Outlined.QrCode, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        // weight(1f) gives the text column the row width left after the icon and the 12dp gap, so
        // long text wraps inside the card.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(
            text = StringResources.localize("Доступ до %s", DateFormatter.format(info.state.expiresAt)),
            fontWeight = FontWeight.SemiBold,
          )
          Text(text = StringResources.localize("Здесь можно проверить срок доступа, подтянуть его после оплаты и открыть подсказки по подключению."),
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
      }
    }
  }
}
