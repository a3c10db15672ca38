package billing

data class VerifiedResult(
    val paymentId: String,
) : TelegramLinkResult {
    /**
     * Prints "Verified" rather than the class name, keeping logs short.
     */
    override fun toString(): String = "Verified(paymentId=$paymentId)"
}
