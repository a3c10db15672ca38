/*
 * Request body for a Telegram link code; ttlSeconds is sent as ttl_seconds and defaults to 900.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelegramLinkCodeRequestDto(
    @SerialName("ttl_seconds")
    val ttlSeconds: Int = 900
)
