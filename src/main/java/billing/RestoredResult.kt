/*
 * Restore outcome holding the ids of restored payments; toString labels it Restored.
 */
package billing

data class RestoredResult(
    val paymentIds: List<String>,
) : RestorePurchasesResult {
    override fun toString(): String = "Restored(paymentIds=$paymentIds)"
}
