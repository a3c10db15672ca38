/*
 * Restore outcome carrying a message; toString prints Unavailable, the same label as
 * PurchaseUnavailable.
 */
package billing

data class RestoreUnavailable(
    val message: String,
) : RestorePurchasesResult {
    override fun toString(): String = "Unavailable(message=$message)"
}
