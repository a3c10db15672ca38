/*
 * Holds the authentication reply: token, user, and an optional refresh token read from
 * refresh_token.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthResponseDto(
    val token: String,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    val user: UserDto
)
