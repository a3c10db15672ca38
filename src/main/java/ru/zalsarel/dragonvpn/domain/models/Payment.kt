package ru.zalsarel.dragonvpn.domain.models

/**
 * Unlike PaymentSession, checkoutUrl may be null, as may both timestamps.
 */
data class Payment(
    val id: String,
    val provider: String,
    val status: PaymentStatus,
    val amountCents: Long,
    val currency: String,
    val planName: String,
    val checkoutUrl: String?,
    val createdAt: Long?,
    val paidAt: Long?
)
