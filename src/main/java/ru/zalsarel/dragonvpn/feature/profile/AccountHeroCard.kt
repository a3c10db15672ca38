/*
 * Renders the profile header card: a tinted logo badge beside the user's name and email and a
 * status pill, followed by rows for role, Google link and Telegram link. Every value arrives as a
 * parameter, and the composable keeps no state of its own. Its only logic is choosing localized
 * fallback or label text when a value is null or is a flag.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.StringResources
import designsystem.AppColors
import designsystem.Components

@Composable
fun AccountHeroCard(
    displayName: String,
    email: String?,
    role: String,
    status: String,
    googleLinked: Boolean,
    telegramLinked: Boolean,
    telegramStatus: String?
) {
    Components.DragonCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Surface(
                shape = RoundedCornerShape(22.dp),
                color = AppColors.accent.copy(alpha = .14f),
                contentColor = AppColors.accent
            ) {
                DragonLogo(Modifier.padding(14.dp).size(34.dp), AppColors.accent)
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the name column all leftover row width, which keeps the status pill
            // pressed against the right edge.
            Column(Modifier.weight(1f)) {
                Text(displayName, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
                // A null email shows a localized placeholder rather than an empty line.
                Text(email ?: StringResources.localize("Email не указан"), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Only the exact string "active" is swapped for localized text and passed true as the
            // second argument. Any other value, for example "blocked", is shown as given with
            // false.
            Components.statusPill(if (status == "active") StringResources.localize("Активен") else status, status == "active")
        }
        Spacer(Modifier.height(16.dp))
        ProfileRow(StringResources.localize("Роль"), role)
        ProfileRow("Google", if (googleLinked) StringResources.localize("привязан") else StringResources.localize("не привязан"))
        // A non-null telegramStatus is shown as is and overrides the flag. Only when it is null
        // does telegramLinked pick between the linked and not-linked labels.
        ProfileRow("Telegram", telegramStatus ?: if (telegramLinked) StringResources.localize("привязан") else StringResources.localize("не привязан"))
    }
}
