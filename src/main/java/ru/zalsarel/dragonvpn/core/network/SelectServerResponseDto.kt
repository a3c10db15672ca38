/*
 * Server-selection reply: server must be present, while vpn defaults to null.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SelectServerResponseDto(
    val server: ServerDto,
    val vpn: VpnDto? = null,
)
