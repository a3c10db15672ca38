/*
 * Draws a localized headline and, below it, a button that calls onLoadPayments when clicked.
 * Because it extends LazyItemScope, it can only be called from inside a lazy list item.
 */
package payment

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import localization.StringResources

@Composable
internal fun LazyItemScope.PaymentHistoryRetryButton(onLoadPayments: () -> Unit) {
    Text(
        StringResources.localize("\u0418\u0441\u0442\u043e\u0440\u0438\u044f \u043f\u043b\u0430\u0442\u0435\u0436\u0435\u0439"),
        style = MaterialTheme.typography.headlineMedium,
    )
    // The button's label is drawn by AccountMergeDismissAction.Label().
    Button(
        onClick = onLoadPayments,
        modifier = Modifier.padding(top = 8.dp),
    ) { AccountMergeDismissAction.Label() }
}
