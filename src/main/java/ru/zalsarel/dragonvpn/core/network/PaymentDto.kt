/*
 * Turns a payment record decoded from JSON with kotlinx.serialization into the domain Payment, and
 * maps the raw status text to a PaymentStatus.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.Payment
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus

/**
 * Decoding needs only id, provider and status. When the other keys are missing, the amount becomes
 * 0, the currency RUB, the plan code empty, and the URL and timestamps null.
 */
@Serializable
data class PaymentDto(
    val id: String,
    val provider: String,
    val status: String,
    @SerialName("amount_cents")
    val amountCents: Long = 0L,
    val currency: String = "RUB",
    @SerialName("plan_code")
    val planCode: String = "",
    @SerialName("checkout_url")
    val checkoutUrl: String? = null,
    @SerialName("created_ts")
    val createdTs: Long? = null,
    @SerialName("paid_ts")
    val paidTs: Long? = null,
) {
    /**
     * Status matching ignores case, so "PENDING" becomes Pending, and any other text maps to
     * Unknown instead of failing. planCode is passed on as planName.
     */
    fun toDomain(): Payment = Payment(
        id = id,
        provider = provider,
        status = when (status.lowercase()) {
            "succeeded" -> PaymentStatus.Succeeded
            "pending" -> PaymentStatus.Pending
            "failed" -> PaymentStatus.Failed
            "cancelled" -> PaymentStatus.Cancelled
            "refunded" -> PaymentStatus.Refunded
            else -> PaymentStatus.Unknown
        },
        amountCents = amountCents,
        currency = currency,
        planName = planCode,
        checkoutUrl = checkoutUrl,
        createdAt = createdTs,
        paidAt = paidTs,
    )
}
