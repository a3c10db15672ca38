package billing

/**
 * Verification outcome carrying the payment id; toString labels it Verified.
 */
data class VerifiedResult(
    val paymentId: String,
) : VerificationResult {
    override fun toString(): String = "Verified(paymentId=$paymentId)"
}
