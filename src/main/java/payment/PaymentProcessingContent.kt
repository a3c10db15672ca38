/*
 * Draws the payment-check screen from the current PaymentState. SelectionError shows an error
 * block with a refresh-icon retry button. Checking and Idle share a loading block.
 * SelectionSuccess shows a full-width card that renders its success value through
 * ProfileItemContent. viewModel, paymentId and both callbacks are used only to build the retry
 * action.
 */
package payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.servers.Checking
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import localization.StringResources
import designsystem.Components
import ru.zalsarel.dragonvpn.feature.profile.ProfileItemContent

@Composable
internal fun PaymentProcessingContent(
    viewModel: PaymentViewModel,
    paymentId: String,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    uiState: State<PaymentState>
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Reading uiState.value during composition subscribes this function, so each state change
        // recomposes it and picks a new branch.
        when (val s = uiState.value) {
            is SelectionError -> {
                // The key list is viewModel, paymentId, onRetry and onDismiss. The retry lambda is
                // built once and rebuilt only when one of these changes, so recompositions pass
                // the same instance to Button.
                val onRetryAction = remember(viewModel, paymentId, onRetry, onDismiss) {
                    retryAction(viewModel, paymentId, onRetry, onDismiss)
                }
                // The error block is passed the button as its trailing content, so the retry
                // control appears inside the block.
                Components.errorBlock(message = s.message) {
                    Button(onClick = onRetryAction) {
                        Icon(imageVector = Icons.Outlined.Refresh, contentDescription = null)
                    }
                }
            }

            // Idle is grouped with Checking, so a check that has not started yet already shows the
            // loading message.
            Checking, Idle -> {
                Components.loadingBlock(StringResources.localize("Проверяем оплату"))
            }

            is SelectionSuccess -> {
                // The card fills the width of the padded column but keeps its own height, so the
                // column still centres it vertically.
                Components.card(
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        ProfileItemContent(s.success)
                    }
                )
            }
        }
    }
}
