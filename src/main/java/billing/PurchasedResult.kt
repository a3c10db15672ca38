/*
 * Purchase-flow outcome wrapping the completed purchase; toString labels it Purchased.
 */
package billing

data class PurchasedResult(
    val purchase: GoogleBillingPurchase,
) : GooglePurchaseFlowResult {
    override fun toString(): String = "Purchased(purchase=$purchase)"
}
