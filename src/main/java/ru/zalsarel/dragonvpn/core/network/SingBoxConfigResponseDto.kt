/*
 * Carries one config string from a sing-box configuration response.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SingBoxConfigResponseDto(
    val config: String
)
