/*
 * Renders payment history from a PaymentState. Idle and checking states show a localized loading
 * block. A failed load shows an error block with the state's message. A successful load shows a
 * padded, scrolling list, whose rows come from paymentHistoryItems.
 */
package payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.Components
import app.servers.Checking
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import localization.StringResources

@Composable
internal fun PaymentHistoryContent(
    state: PaymentState,
    onLoadPayments: () -> Unit,
) = when (state) {
    // Idle is handled like Checking, so the loading block also shows before any load has been
    // started.
    Idle, Checking -> Components.loadingBlock(
        StringResources.localize("\u0417\u0430\u0433\u0440\u0443\u0436\u0430\u0435\u043c \u043f\u043b\u0430\u0442\u0435\u0436\u0438"),
    )
    is SelectionError -> Components.errorBlock(state.message)
    is SelectionSuccess -> LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The success state and the reload callback are passed on unchanged to build the list
        // items.
        paymentHistoryItems(state, onLoadPayments)
    }
}
