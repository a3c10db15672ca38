/*
 * Renders a full-width card of account link statuses plus a reusable status row. LinkAccountsCard
 * passes its link state and click callbacks to LinkAccountsCardContent. LinkStatusRow shows an
 * icon badge, a title and subtitle, and a pill, all styled by the linked flag.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkSession
import designsystem.AppColors
import designsystem.Components
import localization.StringResources

@Composable
internal fun LinkAccountsCard(
    googleLinked: Boolean,
    telegramLinked: Boolean,
    telegramUsername: String?,
    telegramSession: TelegramLinkSession?,
    onGoogle: () -> Unit,
    onTelegram: () -> Unit,
) {
    Components.card(modifier = Modifier.fillMaxWidth()) {
        // LinkAccountsCardContent returns something invocable, which is called at once with the
        // card's content scope as its argument.
        LinkAccountsCardContent(
            googleLinked = googleLinked,
            onGoogleClick = onGoogle,
            telegramUsername = telegramUsername,
            telegramLinked = telegramLinked,
            onTelegramClick = onTelegram,
            telegramSession = telegramSession,
        ).invoke(this)
    }
}

@Composable
internal fun LinkStatusRow(
    title: String,
    subtitle: String,
    linked: Boolean,
    icon: @Composable () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // One color, success when linked and neutral otherwise, sets the icon's content color and,
        // at 12% alpha, the badge background.
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = (if (linked) AppColors.success else AppColors.neutral).copy(alpha = 0.12f),
            contentColor = if (linked) AppColors.success else AppColors.neutral,
            content = { icon() },
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the remaining width, pushing the pill to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The pill shows OK when linked and a localized label otherwise, and also receives the
        // linked flag.
        Components.statusPill(if (linked) "OK" else StringResources.localize("Нет"), linked)
    }
}
