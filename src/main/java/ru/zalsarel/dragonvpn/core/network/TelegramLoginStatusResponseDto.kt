/*
 * Decodes a login-status reply in which only status is required; token, refresh_token, user and
 * expiresAt become null when absent.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelegramLoginStatusResponseDto(
    val status: String,
    val token: String? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    val user: UserDto? = null,
    val expiresAt: Long? = null
)
