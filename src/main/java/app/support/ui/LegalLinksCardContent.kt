/*
 * Lays out the legal documents card as a heading, a hint line and four stacked buttons inside the
 * caller's column. Each button builds a SystemActions from the held context with its own fixed
 * code and invokes it on click. Codes 6 through 9 map one-to-one, in order, to the four document
 * labels.
 */
package app.support.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.vpn.SystemActions
import localization.StringResources

/** Body of the support screen's legal documents card: title, hint and one button per document. */
class LegalLinksCardContent(private val context: Context) {

    @Composable
    fun ColumnScope.Content() {
        Text(
            text = StringResources.localize("Документы и правила"),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = StringResources.localize(
                "Откройте документы сервиса на доверенном домене."
            ),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // This first button omits topPadding, so it gets whatever default SupportLegalButton
        // defines. The three buttons below it each pass 8 dp.
        SupportLegalButton(
            text = StringResources.localize("Пользовательское соглашение"),
            onClick = { SystemActions(context, 6)() }
        )
        SupportLegalButton(
            text = StringResources.localize("Политика конфиденциальности"),
            topPadding = 8.dp,
            onClick = { SystemActions(context, 7)() }
        )
        SupportLegalButton(
            text = StringResources.localize("Политика cookies"),
            topPadding = 8.dp,
            onClick = { SystemActions(context, 8)() }
        )
        SupportLegalButton(
            text = StringResources.localize("Правила допустимого использования"),
            topPadding = 8.dp,
            onClick = { SystemActions(context, 9)() }
        )
    }
}
