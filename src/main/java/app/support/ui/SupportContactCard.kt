/*
 * Builds the support contact card as a composable lambda that a caller runs inside a column. The
 * card shows an icon, a title, two hint texts, an optional error line and a full-width button. The
 * telegramAvailable flag is fixed when the card is constructed. It decides both whether the error
 * line is shown and whether the button is enabled, so the two always match. Each piece of text is
 * first passed through StringResources.localize.
 */
package app.support.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import localization.StringResources
import app.vpn.SystemActions

/**
 * Support contact card content; the Telegram button is enabled only when Telegram support is available.
 */
internal class SupportContactCard(
    private val context: Context,
    private val telegramAvailable: Boolean
) {
    /**
     * The ColumnScope receiver means this lambda can only be called inside a Column or another
     * ColumnScope. Its children stack vertically, and most are spaced by their own 8 dp top
     * padding.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.HelpOutline,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text = StringResources.localize("Связаться с поддержкой"),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.titleLarge
        )
        val s = StringResources.localize(
            "Telegram-поддержка помогает с оплатой, входом, обновлениями и подключением."
        )
        Text(
            text = s,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        val text = StringResources.localize(
            "Перед обращением подготовьте email аккаунта, " +
                    "примерное время проблемы и диагностику без секретов."
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        if (!telegramAvailable) {
            // This line appears only when telegramAvailable is false, in the error colour. It sits
            // right above the button that the same flag disables, so the user sees why the button
            // does nothing.
            Text(
                text = StringResources.localize("Поддержка Telegram временно недоступна в этой сборке."),
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.error
            )
        }
        Button(
            onClick = remember(context) {
                // remember keyed on context keeps the same click lambda across recompositions
                // until the context changes. SystemActions(context, 3) is built and invoked on
                // each click, not during composition.
                return@remember { SystemActions(context, 3)() }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
            enabled = telegramAvailable,
            content = { OpenBotButtonContent(this) }
        )
    }
}
