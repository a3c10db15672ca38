/*
 * Renders the body of the Google Play purchases card inside a column the caller supplies. It shows
 * a bold title and a muted description, then a row with subscribe and manage buttons sharing the
 * width equally, then a full-width restore button below. isAlreadySubscribed is the only state
 * input: it disables the subscribe button and also builds that button's content. Every click is
 * forwarded unchanged to the matching callback.
 */
package plans.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.StringResources

@Composable
fun ColumnScope.GooglePlayAccessCardContent(
    isAlreadySubscribed: Boolean,
    onRestoreClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onManageClick: () -> Unit
) {
    val title = StringResources.localize("Покупки Google Play")
    Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight(700))
    val description = StringResources.localize(
        "Если подписка уже оформлена в Google Play, восстановите её в приложении или откройте управление подписками в Play Store."
    )
    Text(
        text = description,
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The button is disabled once isAlreadySubscribed is true, so onSubscribeClick cannot fire
        // for an existing subscription. Its content comes from subscribeButtonContent called with
        // the same flag.
        Button(
            onClick = onSubscribeClick,
            modifier = Modifier.weight(1f),
            enabled = !isAlreadySubscribed,
            content = ChipLambdas.subscribeButtonContent(isAlreadySubscribed)
        )
        // Manage and restore are always enabled, since !false is true, so both stay usable whether
        // or not the user is subscribed.
        OutlinedButton(
            onClick = onManageClick,
            modifier = Modifier.weight(1f),
            enabled = !false,
            content = ChipLambdas.manageButtonContent
        )
    }
    // Because this button sits after the Row rather than inside it, it takes the full column width
    // on its own line, 10.dp below the two-button row.
    OutlinedButton(
        onClick = onRestoreClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        enabled = !false,
        content = ChipLambdas.restoreButtonContent
    )
}
