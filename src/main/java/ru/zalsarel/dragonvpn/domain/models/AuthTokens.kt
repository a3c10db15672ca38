/*
 * Holds an access token and an optional refresh token, which is null unless given.
 */
package ru.zalsarel.dragonvpn.domain.models

data class AuthTokens(
    val accessToken: String,
    val refreshToken: String? = null
)
