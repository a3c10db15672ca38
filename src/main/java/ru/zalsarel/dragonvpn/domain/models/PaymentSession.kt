/*
 * Pairs a payment ID and provider with a checkout URL that cannot be null.
 */
package ru.zalsarel.dragonvpn.domain.models

data class PaymentSession(
    val paymentId: String,
    val provider: String,
    val checkoutUrl: String
)
