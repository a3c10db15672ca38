package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import ru.zalsarel.dragonvpn.domain.models.Plan

@Serializable
data class PlanDto(
    val code: String,
    val name: String,
    @SerialName("price_cents") val priceCents: Long,
    @SerialName("duration_days") val durationDays: Int,
    @SerialName("device_limit") val deviceLimit: Int,
    @SerialName("traffic_limit_gb") val trafficLimitGb: Long = 0,
    val description: String = "",
    @SerialName("is_active") val isActive: Boolean = true,
    val metadata: Map<String, JsonElement> = emptyMap(),
) {
    fun toDomain(): Plan {
        // toString gives JSON text, so a string badge keeps its quotes until trim removes them; a
        // missing badge stays null.
        val badge = metadata["badge"]?.toString()?.trim('"')
        // Only the badges "popular" or "best" mark a plan popular; isActive is not passed on.
        return Plan(
            id = code,
            name = name,
            priceCents = priceCents,
            durationDays = durationDays,
            deviceLimit = deviceLimit,
            trafficLimitGb = trafficLimitGb,
            description = description,
            isPopular = badge == "popular" || badge == "best",
            badge = badge,
        )
    }
}
