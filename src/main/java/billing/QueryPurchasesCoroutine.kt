package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

/** The subscriptions Play holds for the signed-in store account; a failed query finds none. */
internal suspend fun queryPurchases(billingClient: BillingClient): List<Purchase> {
    val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
    val result = billingClient.queryPurchasesAsync(params)
    if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        return emptyList()
    }
    return result.purchasesList
}
