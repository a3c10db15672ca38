/*
 * Loads the plan list into productsState and, on success, looks up the matching Google Play
 * products. A failed load becomes SelectionError with a user-facing message.
 */
package plans.ui

import errors.ErrorMessages
import app.servers.Idle
import app.servers.SelectionError
import app.servers.SelectionSuccess

internal class PlansLoadCoroutine(
    private val viewModel: PaymentViewModel
) {

    suspend fun run() {
        viewModel.productsState.value = Idle
        runCatching { viewModel.plansRepository.fetchPlans() }
            .onSuccess { plans ->
                viewModel.productsState.value = SelectionSuccess(plans)
                // Runs after SelectionSuccess is set, so plans show before product details arrive.
                // A failure here sets the error flow, not productsState.
                viewModel.fetchProductDetails(plans)
            }
            .onFailure { viewModel.productsState.value = SelectionError(ErrorMessages.userMessage(it)) }
    }
}
