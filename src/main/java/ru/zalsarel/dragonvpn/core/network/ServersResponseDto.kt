/*
 * Wraps the response's server list; a missing servers key decodes as empty.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ServersResponseDto(
    val servers: List<ServerDto> = emptyList(),
)
