/*
 * Serializable Google code, state and verifier; JSON names the verifier code_verifier.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleCodeLoginRequestDto(
    val code: String,
    val state: String,
    @SerialName("code_verifier")
    val codeVerifier: String,
)
