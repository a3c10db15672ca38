/*
 * Email-start response; every field has a default, so missing keys decode as ok=false and nulls
 * instead of failing.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailStartResponseDto(
    val ok: Boolean = false,
    val email: String? = null,
    @SerialName("expires_ts")
    val expiresTs: Long? = null,
    @SerialName("delivery_mode")
    val deliveryMode: String? = null,
)
