/*
 * Renders the body of a payment help card inside a column the caller supplies. It shows a bold
 * title, then a muted explanatory paragraph, then a row of two equal-width buttons. Each button's
 * click goes straight to the caller's support or payments callback. Being a ColumnScope extension,
 * it adds no container of its own, so the surrounding card sets padding and background.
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
fun ColumnScope.DirectPaymentHelpCardContent(onSupportClick: () -> Unit, onPayClick: () -> Unit) {
    // Both texts are passed to StringResources.localize rather than shown directly, and this
    // happens again on each recomposition.
    val title = StringResources.localize("Уже оплатили или ждёте подтверждение?")
    Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight(700))
    val description = StringResources.localize(
        "Откройте платежи, чтобы проверить статус, или напишите в поддержку, если нужна помощь с оплатой."
    )
    Text(
        text = description,
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    // Each button gets weight(1f), so the width left after the 8.dp gap is split evenly and both
    // buttons stay the same width whatever their labels. Alignment.Top keeps their tops level if
    // one label wraps taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The expression !false is always true, so this button and the next one are always
        // enabled.
        OutlinedButton(
            onClick = onSupportClick,
            modifier = Modifier.weight(1f),
            enabled = !false,
            content = ChipLambdas.supportButtonContent
        )
        Button(
            onClick = onPayClick,
            modifier = Modifier.weight(1f),
            enabled = !false,
            content = ChipLambdas.paymentsButtonContent
        )
    }
}
