/*
 * Draws one stateless row of a server picker from its parameters: a title, a one-line subtitle,
 * the server's name tinted by its ping, an optional localized "recent" tag, a tappable status
 * indicator, and a trailing spinner or check mark. Its only output is onRemoveClick, called with
 * this server when the status button is tapped.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.servers.ServerSelectionItem
import designsystem.AppColors
import app.payment.util.ServerListUtils
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.VpnServer

@Composable
internal fun ServerPickerRowContent(
    title: String,
    subtitle: String,
    server: VpnServer,
    isSelected: Boolean,
    isLoading: Boolean,
    serverState: ServerSelectionItem,
    onRemoveClick: (VpnServer) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, style = MaterialTheme.typography.headlineSmall)
        // Weight 1f gives this column all width left after the title, the 36dp button and the
        // trailing icon, so a long subtitle is cut with an ellipsis instead of pushing those out.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = subtitle, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = ServerListUtils.displayName(server),
                    color = HomeComponents.pingColor(server),
                    style = MaterialTheme.typography.bodySmall,
                )
                // The recent tag is hidden on the selected row, so recent but unselected servers
                // are the only ones marked.
                if (serverState.recent && !isSelected) {
                    Text(text = "• ${StringResources.localize("недавний")}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // Tapping the status indicator reports the server through onRemoveClick; the rest of the
        // row has no click handler here.
        IconButton(onClick = { onRemoveClick(server) }, modifier = Modifier.size(36.dp)) {
            HomeComponents.StatusIndicator(serverState)
        }
        // Loading wins over selection: a selected row that is loading shows only the spinner, and
        // a row that is neither shows nothing here.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppColors.primary, strokeWidth = 2.dp)
        } else if (isSelected) {
            Icon(Icons.Outlined.CheckCircle, contentDescription = StringResources.localize("Выбран"), tint = AppColors.primary)
        }
    }
}
