/*
 * Acknowledges one store purchase by building acknowledgement params from its purchase token and
 * sending them through the given BillingClient.
 */
package billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.acknowledgePurchase

class AcknowledgePurchaseAction(
    private val purchase: GoogleBillingPurchase,
    private val billingClient: BillingClient,
) {
    suspend operator fun invoke() {
        // Only the purchase token is sent; the other fields of the purchase are not used.
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Suspends until Play answers. Cancelling the caller ends the wait.
        billingClient.acknowledgePurchase(params)
    }
}
