/*
 * Carries an install event to the server as JSON with snake_case keys. deviceId, eventType and
 * appVersionCode must be supplied, while platform, serverId and metadata have defaults.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstallEventRequestDto(
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("event_type")
    val eventType: String,
    val platform: String = "android",
    @SerialName("app_version_code")
    val appVersionCode: Int,
    @SerialName("server_id")
    val serverId: Long? = null,
    val metadata: Map<String, String> = emptyMap(),
)
