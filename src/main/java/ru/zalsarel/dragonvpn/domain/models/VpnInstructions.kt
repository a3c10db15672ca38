/*
 * Groups per-client setup instructions with a separate list of troubleshooting strings.
 */
package ru.zalsarel.dragonvpn.domain.models

data class VpnInstructions(
    val instructions: List<VpnInstruction>,
    val troubleshooting: List<String>
)
