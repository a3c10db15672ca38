/*
 * Request body for creating a payment: the plan code is sent as plan_code, and the provider has a
 * fixed default.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreatePaymentRequestDto(
    @SerialName("plan_code")
    val planCode: String,
    val provider: String = "yookassa"
)
