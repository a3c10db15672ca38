/*
 * Holds the JSON object whose "plans" array decodes into PlanDto entries.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PlansResponseDto(
    val plans: List<PlanDto>,
)
