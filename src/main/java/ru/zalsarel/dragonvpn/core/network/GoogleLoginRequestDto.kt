/*
 * Serializable request body carrying a Google credential and an optional nonce.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class GoogleLoginRequestDto(
    val credential: String,
    val nonce: String? = null,
)
