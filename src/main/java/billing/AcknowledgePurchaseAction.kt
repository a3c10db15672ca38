package billing

import com.android.billingclient.api.l

import kotlinx.coroutines.suspendCancellableCoroutine

import listeners.AcknowledgeCallback
import params.AcknowledgeParams

class AcknowledgePurchaseAction(
    private val purchase: GoogleBillingPurchase,
    private val billingClient: l,
) {
    suspend operator fun invoke() {
        // The token is taken from the purchase given at construction, not passed per call.
        val params = AcknowledgeParams(3).apply { purchaseToken = purchase.purchaseToken }
        // Suspends until AcknowledgeCallback resumes the continuation. Cancelling the caller ends
        // the wait.
        suspendCancellableCoroutine<Unit> { continuation ->
            billingClient.a(params, AcknowledgeCallback(continuation))
        }
    }
}
