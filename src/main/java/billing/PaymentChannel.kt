/*
 * Holds one provider's code, display name, in-app purchase availability flag and its two user
 * messages.
 */
package billing

data class PaymentChannel(
    val providerCode: String,
    val displayName: String,
    val inAppPurchaseAvailable: Boolean,
    val unavailableMessage: String,
    val supportMessage: String,
)
