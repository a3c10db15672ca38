/*
 * Decodes one server entry from JSON with kotlinx.serialization and maps it to the domain
 * VpnServer; snake_case keys map through SerialName, and absent fields take defaults.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/**
 * Only id and name are required; a missing flag becomes the globe emoji, is_active defaults to
 * true, and missing host or ping stays null.
 */
@Serializable
data class ServerDto(
    val id: Long,
    val name: String,
    val country: String = "",
    val city: String = "",
    val flag: String = "🌐",
    val host: String? = null,
    @SerialName("inbound_tag") val inboundTag: String? = null,
    @SerialName("is_main") val isMain: Boolean = false,
    @SerialName("is_active") val isActive: Boolean = true,
    @SerialName("ping_ms") val pingMs: Int? = null,
    @SerialName("load_percent") val loadPercent: Float? = null,
    @SerialName("is_selected") val selected: Boolean = false,
    @SerialName("is_recommended") val recommended: Boolean = false,
) {
    /**
     * Passes each field by name without conversion, so the domain object keeps the defaults and
     * nulls that decoding produced.
     */
    fun toDomain() = VpnServer(
        id = id,
        name = name,
        country = country,
        city = city,
        flag = flag,
        host = host,
        inboundTag = inboundTag,
        isMain = isMain,
        isActive = isActive,
        pingMs = pingMs,
        loadPercent = loadPercent,
        selected = selected,
        recommended = recommended,
    )
}
