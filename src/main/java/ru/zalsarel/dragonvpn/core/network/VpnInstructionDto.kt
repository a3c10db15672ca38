/*
 * Serializable pairing of a client name with its ordered instruction steps.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class VpnInstructionDto(
    val client: String,
    val steps: List<String> = emptyList()
)
