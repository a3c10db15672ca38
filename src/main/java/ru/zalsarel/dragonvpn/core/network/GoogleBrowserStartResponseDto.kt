/*
 * Google browser sign-in response; both fields are required, so a response missing either fails
 * decoding.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleBrowserStartResponseDto(
    @SerialName("authorization_url")
    val authorizationUrl: String,
    val state: String,
)
