/*
 * Models the reply to a Google Play payment check. Only payment_id must be in the JSON, and the
 * other fields take their defaults when absent.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GooglePlayPaymentVerificationResponseDto(
    @SerialName("payment_id")
    val paymentId: String,
    val provider: String = "google_play",
    val status: String = "active",
    val active: Boolean = false,
)
