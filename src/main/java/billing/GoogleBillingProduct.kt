/*
 * Holds one store product's plan code, ids, title, price text and offer token.
 */
package billing

data class GoogleBillingProduct(
    val planCode: String,
    val productId: String,
    val title: String,
    val priceText: String,
    val offerToken: String,
)
