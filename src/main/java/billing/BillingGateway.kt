package billing

import android.app.Activity

/**
 * Each call reports an outcome of the store in its result type; a failure to reach the store is
 * thrown.
 */
interface BillingGateway {
    suspend fun queryProductDetails(productIds: List<String>): List<GoogleBillingProduct>
    suspend fun launchBillingFlow(activity: Activity, productId: String): BillingPurchaseResult

    /**
     * Acknowledge a completed purchase with Google Play.
     *
     * @param planCode the plan the purchase is for.
     * @param purchase the purchase being acknowledged.
     */
    suspend fun acknowledgePurchase(planCode: String, purchase: GoogleBillingPurchase): VerificationResult

    suspend fun restorePurchases(): RestorePurchasesResult
}
