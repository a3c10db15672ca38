/*
 * Purchase-flow outcome carrying a message; toString labels it Unavailable.
 */
package billing

data class PurchaseUnavailable(
    val message: String,
) : GooglePurchaseFlowResult {
    override fun toString(): String = "Unavailable(message=$message)"
}
