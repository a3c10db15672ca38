/*
 * Serializable wrapper for a VPN sync response holding a single vpn payload.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class VpnSyncResponseDto(
    val vpn: VpnDto
)
