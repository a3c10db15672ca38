/*
 * Request body for a Telegram login code; ttlSeconds is sent as ttl_seconds and defaults to 180.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelegramLoginCodeRequestDto(
    @SerialName("ttl_seconds")
    val ttlSeconds: Int = 180
)
