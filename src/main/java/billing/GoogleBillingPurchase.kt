/*
 * Describes one store purchase; orderId may be null, and acknowledged records its acknowledgement
 * state.
 */
package billing

data class GoogleBillingPurchase(
    val planCode: String,
    val productId: String,
    val purchaseToken: String,
    val orderId: String?,
    val acknowledged: Boolean,
)
