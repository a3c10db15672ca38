/*
 * Serializable Google code, state, redirect URI and verifier; the last two serialize as
 * redirect_uri and code_verifier.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleDesktopCodeRequestDto(
    val code: String,
    val state: String,
    @SerialName("redirect_uri")
    val redirectUri: String,
    @SerialName("code_verifier")
    val codeVerifier: String,
)
