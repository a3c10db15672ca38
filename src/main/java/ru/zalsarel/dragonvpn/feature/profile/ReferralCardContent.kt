/*
 * Draws the body of the referral card inside a column. It shows a title row and then, when there
 * are no stats, a short invitation text. With stats it shows three counters and, when the link has
 * visible text, the link with copy and share buttons. Each button runs a remembered
 * ReferralShareAction built from the same context and stats, with type 0 for copy and 1 for share.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PeopleAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.ReferralStats

class ReferralCardContent(
    val stats: ReferralStats?,
    val context: Context,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Outlined.PeopleAlt,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
            // The two leading spaces leave a gap between the icon and the title.
            Text(
                text = "  " + StringResources.localize("Реферальная программа"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Without stats only the invitation text is drawn. The early return skips the counters,
        // the link and both buttons.
        if (this.stats == null) {
            Text(
                text = StringResources.localize("Пригласите друзей и получайте бонусные дни VPN."),
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            return
        }

        // The three counters are spread evenly across the full width, in the order invited, paid
        // and bonus days.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            ReferralStatItem(stats.invitedCount.toString(), StringResources.localize("Приглашено"))
            ReferralStatItem(stats.paidCount.toString(), StringResources.localize("Оплатили"))
            ReferralStatItem(stats.bonusDaysTotal.toString(), StringResources.localize("Бонусных дней"))
        }

        val refLink = stats.refLink
        // A null link or a whitespace-only link hides both the link text and the two buttons, so
        // neither action can run without a usable link.
        if (refLink != null && !refLink.isBlank()) {
            // Long links are cut off after two lines with an ellipsis.
            Text(
                text = refLink,
                modifier = Modifier.padding(top = 14.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // remember is keyed on context and stats, so the action is rebuilt only when one
                // of them changes. The button keeps the same click handler across recompositions.
                val copyAction = remember(context, stats) { ReferralShareAction(context, stats, 0) }
                // A weight of 1 on each button splits the row equally between them.
                OutlinedButton(
                    onClick = copyAction,
                    modifier = Modifier.weight(1f),
                    content = { CopyButtonContent.invoke(this) },
                )
                // Built the same way as the copy action above, but with type 1, which opens the
                // share sheet.
                val shareAction = remember(stats, context) { ReferralShareAction(context, stats, 1) }
                OutlinedButton(
                    onClick = shareAction,
                    modifier = Modifier.weight(1f),
                    content = { ShareButtonContent.invoke(this) },
                )
            }
        }
    }
}
