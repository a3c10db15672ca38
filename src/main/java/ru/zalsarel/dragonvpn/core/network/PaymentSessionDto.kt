/*
 * Decodes a payment-session JSON object whose id and checkout URL arrive under snake_case keys,
 * then converts it to the domain PaymentSession.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.PaymentSession

@Serializable
data class PaymentSessionDto(
    @SerialName("payment_id")
    val paymentId: String,
    val provider: String,
    @SerialName("checkout_url")
    val checkoutUrl: String,
) {
    /**
     * Copies all three fields unchanged, with no validation or URL parsing.
     */
    fun toDomain() = PaymentSession(
        paymentId = paymentId,
        provider = provider,
        checkoutUrl = checkoutUrl,
    )
}
