package billing

import android.app.Activity

/**
 * Each call reports failure inside Result, so callers must inspect it rather than rely on
 * exceptions.
 */
interface BillingGateway {
    suspend fun connect(): Result<Unit>
    suspend fun queryProductDetails(planCodes: List<String>): Result<List<GoogleBillingProduct>>
    suspend fun launchBillingFlow(activity: Activity, planCode: String): Result<Unit>

    /**
     * Acknowledge a completed purchase with Google Play.
     *
     * @param purchaseToken the purchase token to acknowledge.
     * @param purchase the purchase being acknowledged.
     */
    suspend fun acknowledgePurchase(purchaseToken: String, purchase: GoogleBillingPurchase): Result<Unit>
}
