/*
 * Draws the account-linking card into a column supplied by the caller. It shows a title and a
 * hint, then a status row and a button for Google and for Telegram, and finally the Telegram deep
 * link when a link session exists. All state arrives through the constructor, so the card holds
 * none of its own, and clicks go back to the caller through onGoogleClick and onTelegramClick. The
 * instance is invoked like a composable function, so it must be called from a composable context
 * with the column scope it should draw into.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkSession
import designsystem.AppColors
import localization.localize as stringResources
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material3.Icon

/**
 * A non-null telegramSession is what makes the deep-link box appear. A non-null telegramUsername
 * takes priority over the linked-status text in the Telegram row.
 */
class LinkAccountsCardContent(
    private val googleLinked: Boolean,
    private val onGoogleClick: () -> Unit,
    private val telegramUsername: String?,
    private val telegramLinked: Boolean,
    private val onTelegramClick: () -> Unit,
    private val telegramSession: TelegramLinkSession?
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The body runs with columnScope as its receiver, so each child below is emitted in order
        // into the caller's column.
        with(columnScope) {
            Text(
                stringResources("Связать аккаунты"),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Black
            )
            Text(
                stringResources("Привяжите Google и Telegram, чтобы одна подписка работала везде."),
                Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(14.dp))
            LinkStatusRow(
                title = "Google / Email",
                subtitle = if (googleLinked) stringResources("Привязан") else stringResources("Можно привязать"),
                linked = googleLinked,
                icon = { Icon(Icons.Outlined.Mail, null, Modifier.padding(10.dp)) }
            )
            // The button is disabled once Google is linked, so onGoogleClick can only fire while
            // googleLinked is false.
            OutlinedButton(
                onClick = onGoogleClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                enabled = !googleLinked,
                content = { GoogleLinkButton(googleLinked) }
            )
            Spacer(Modifier.height(16.dp))
            // The subtitle uses the username first. For example, a username such as "alex" is
            // shown even if telegramLinked is false. A null username falls back to the linked or
            // linkable label, chosen by telegramLinked.
            LinkStatusRow(
                title = "Telegram",
                subtitle = telegramUsername ?: if (telegramLinked) stringResources("Привязан") else stringResources("Можно привязать"),
                linked = telegramLinked,
                icon = { Icon(Icons.AutoMirrored.Outlined.Send, null, Modifier.padding(10.dp)) }
            )
            // The Telegram button stays enabled whether or not the account is linked.
            OutlinedButton(
                onClick = onTelegramClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                content = { TelegramLinkButton(telegramLinked) }
            )
            // The deep link is shown as plain text on an accent background at 10 percent alpha.
            // Nothing here makes it clickable.
            if (telegramSession != null) {
                Surface(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = AppColors.accent.copy(alpha = 0.10f),
                    content = { Text(telegramSession.deepLink, Modifier.padding(12.dp), style = MaterialTheme.typography.bodySmall) }
                )
            }
        }
    }
}
