package ru.zalsarel.dragonvpn.domain.models

import java.math.BigDecimal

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
) {
    /** Whole amounts show as they are; a remainder keeps its two minor-unit digits, so 1999 gives "19.99". */
    val amount: String = if (amountCents % 100 == 0L) "${amountCents / 100}" else BigDecimal.valueOf(amountCents, 2).toPlainString()
}
