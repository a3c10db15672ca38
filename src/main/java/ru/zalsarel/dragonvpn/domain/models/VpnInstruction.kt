/*
 * Pairs a client name with its ordered list of setup steps.
 */
package ru.zalsarel.dragonvpn.domain.models

data class VpnInstruction(
    val client: String,
    val steps: List<String>
)
