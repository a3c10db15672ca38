/*
 * Decodes a response body that holds one payment record under the key payment.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PaymentResponseDto(val payment: PaymentDto)
