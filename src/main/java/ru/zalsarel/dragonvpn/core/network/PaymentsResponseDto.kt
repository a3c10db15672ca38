/*
 * Decodes a JSON object whose "payments" array holds PaymentDto entries.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PaymentsResponseDto(val payments: List<PaymentDto>)
