/*
 * Heartbeat response shape; missing JSON fields decode as ok true and install null.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class InstallHeartbeatResponseDto(
    val ok: Boolean = true,
    val install: Map<String, JsonElement>? = null,
)
