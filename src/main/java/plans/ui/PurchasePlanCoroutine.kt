/*
 * Buys one plan on the current payment channel, using Google Play billing or an external payment
 * session depending on the provider code. The purchasing flag brackets the attempt, and any thrown
 * exception becomes the error message.
 */
package plans.ui

import android.app.Activity
import errors.ErrorMessages
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.Plan

internal class PurchasePlanCoroutine(
    private val viewModel: PaymentViewModel,
    private val plan: Plan,
    private val activity: Activity?
) {

    suspend fun run() {
        val channel = viewModel.channelResolver.current
        // An unavailable channel shows its own message and returns before purchasing is set or the
        // old error is cleared.
        if (!channel.inAppPurchaseAvailable) {
            viewModel.error.value = StringResources.localize(channel.unavailableMessage)
            return
        }
        viewModel.error.value = null
        viewModel.purchasing.value = true
        // also resets purchasing before onFailure, so the flag drops on both success and failure.
        runCatching {
            // Ignores case here, just as the check in fetchProductDetails does.
            if (channel.providerCode.lowercase() == "google_play") {
                viewModel.purchasePlan(plan, activity)
            } else {
                viewModel.openPaymentSession(plan, channel)
            }
        }
        .also { viewModel.purchasing.value = false }
        .onFailure { viewModel.error.value = ErrorMessages.userMessage(it) }
    }
}
