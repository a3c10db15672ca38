/*
 * Loads the payment list into a PaymentHistoryViewModel's state, publishing Checking first and
 * then either the list or a user-facing error message.
 */
package payment

import errors.ErrorMessages
import app.servers.Checking
import app.servers.SelectionError
import app.servers.SelectionSuccess

internal suspend fun loadPaymentHistory(viewModel: PaymentHistoryViewModel) {
    // This is set before the request, so observers show loading for the whole call.
    viewModel.mutableState.value = Checking
    viewModel.mutableState.value = runCatching {
        viewModel.paymentRepository.getPayments()
    }.fold(
        onSuccess = { SelectionSuccess(it) },
        onFailure = { SelectionError(ErrorMessages.userMessage(it)) },
    )
}
