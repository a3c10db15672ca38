/*
 * Draws the body of the diagnostics card inside the caller's column. It has a heading row with an
 * icon, a notice paragraph, and a row of two equal-width outlined buttons. Content is an extension
 * on ColumnScope, so it can only be called inside a Column. Each button builds a SystemActions
 * from the held context and a fixed code, then invokes it at once on click. Nothing is remembered
 * between recompositions.
 */
package app.support.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.vpn.SystemActions
import localization.StringResources

/** Body of the support screen's diagnostics card: title, notice and copy/share buttons. */
class DebugInfoCardContent(private val context: Context) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Outlined.BugReport,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.tertiary
            )
            // The two leading spaces act as the gap between icon and title. They sit outside the
            // localize call, so a translated title still keeps the gap.
            Text(
                text = "  " + StringResources.localize("Диагностика для поддержки"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Text(
            text = StringResources.localize(
                "Диагностика уже очищена от VPN-ссылок, токенов и адресов API. Копируйте " +
                    "или отправляйте её только если хотите поделиться проблемой."
            ),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) on both buttons splits the full-width row evenly after the 8 dp gap.
            // CopyButtonContent and ShareButtonContent receive the button's RowScope as this.
            OutlinedButton(
                onClick = { SystemActions(context, 4)() },
                modifier = Modifier.weight(1f),
                content = { CopyButtonContent(this) }
            )
            OutlinedButton(
                onClick = { SystemActions(context, 5)() },
                modifier = Modifier.weight(1f),
                content = { ShareButtonContent(this) }
            )
        }
    }
}
