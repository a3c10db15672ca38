/*
 * Restores earlier Google Play purchases for the view model and reports the outcome as a
 * PaymentVerified event or a localized error. run clears any previous error first and sets
 * resolving around the call, so a stale message never sits beside the new result.
 */
package plans.ui

import billing.RestoreUnavailable
import billing.RestoredResult
import errors.ErrorMessages
import localization.StringResources

internal class PaymentChannelCoroutine(
    private val viewModel: PaymentViewModel
) {

    suspend fun run() {
        viewModel.error.value = null
        viewModel.resolving.value = true
        // also runs before onSuccess and onFailure, so resolving is false again however the call
        // ends, even when it throws.
        runCatching { viewModel.googleBillingRepository.restorePurchases() }
            .also { viewModel.resolving.value = false }
            .onSuccess { result ->
                when (result) {
                    is RestoredResult -> {
                        // An empty id list and a blank first id both count as nothing found. Only
                        // the first id is sent: ["a","b"] emits PaymentVerified("a").
                        if (result.paymentIds.firstOrNull().orEmpty().isNotBlank()) {
                            viewModel.events.emit(PaymentVerified(result.paymentIds.first()))
                        } else {
                            viewModel.error.value =
                                StringResources.localize("Активные покупки Google Play не найдены.")
                        }
                    }
                    is RestoreUnavailable -> {
                        viewModel.error.value = StringResources.localize(result.message)
                    }
                }
            }
            .onFailure { viewModel.error.value = ErrorMessages.userMessage(it) }
    }
}
