/*
 * Verification outcome carrying a rejection message; toString labels it Rejected.
 */
package billing

data class RejectedResult(
    val message: String,
) : VerificationResult {
    override fun toString(): String = "Rejected(message=$message)"
}
