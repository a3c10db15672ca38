/*
 * Draws the header row of a lazy list, with a localized title and subtitle on the left and a
 * status pill on the right. SpaceBetween pushes the two groups to opposite edges across the full
 * width.
 */
package vpn.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import designsystem.Components
import localization.StringResources

internal class VpnStatusHeaderItem(
  private val info: VpnState,
) {
  @Composable
  fun LazyItemScope.Content() {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = StringResources.localize("VPN и доступ"), style = MaterialTheme.typography.headlineMedium)
        Text(text = StringResources.localize("Синхронизация доступа, статус аккаунта и подсказки"),
          color = MaterialTheme.colorScheme.onSurfaceVariant)
      }
      // The pill gets the raw status string. Its second argument is true only when status equals
      // "active" exactly, so any other value, including a different letter case, passes false.
      Components.statusPill(info.state.status, info.state.status == "active")
    }
  }
}
