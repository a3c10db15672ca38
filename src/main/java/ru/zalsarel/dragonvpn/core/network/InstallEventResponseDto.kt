/*
 * Decodes an install event reply, where missing fields fall back to ok being true and no event
 * map.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class InstallEventResponseDto(
    val ok: Boolean = true,
    val event: Map<String, JsonElement>? = null
)
