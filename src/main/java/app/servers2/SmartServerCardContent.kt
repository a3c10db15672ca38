/*
 * Renders the content of a quick-server card as one padded row: an accent-tinted bolt icon, a bold
 * title above a smaller subtitle, and a bold server label at the end. The subtitle depends on the
 * ping state passed in. With a known state it shows the server's ping; otherwise it names the kind
 * of fallback server in use, or says none is available.
 */
package app.servers2

import localization.StringResources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import designsystem.AppColors
import app.payment.util.ServerListUtils
import app.servers.PingState
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/**
 * Both values are fixed at construction, so showing a new server or ping state needs a new
 * instance.
 */
class SmartServerCardContent(
    val server: VpnServer,
    val pingState: PingState,
) : ColumnContent {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null content description marks the icon as decorative, so accessibility services
            // skip it.
            androidx.compose.material3.Icon(
                androidx.compose.material.icons.Icons.Outlined.Bolt,
                null,
                Modifier.size(24.dp),
                tint = AppColors.accent
            )

            // Weight 1f gives the text column all width the icon and label leave, keeping the
            // label at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                androidx.compose.material3.Text(
                    StringResources.localize("Быстрый сервер"),
                    style = androidx.compose.material3.MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )

                androidx.compose.material3.Text(
                    when (pingState) {
                        PingState.Known -> StringResources.localize(
                            "Минимальный ping: %s",
                            server.pingMs?.let { value -> "${value.toInt()} ms" } ?: "ping"
                        )
                        PingState.NotReady -> StringResources.localize("Ping пока неизвестен, используем рекомендованный сервер")
                        PingState.Placeholder -> StringResources.localize("Ping пока неизвестен, используем текущий сервер")
                        PingState.WillLoad -> StringResources.localize("Ping пока неизвестен, используем доступный сервер")
                        PingState.Unavailable -> StringResources.localize("Нет доступного сервера")
                    },
                    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall
                )
            }

            // The label comes from ServerListUtils.serverLabel for the same server whose ping is
            // shown above.
            androidx.compose.material3.Text(
                ServerListUtils.serverLabel(server),
                color = AppColors.accent,
                style = androidx.compose.material3.MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
