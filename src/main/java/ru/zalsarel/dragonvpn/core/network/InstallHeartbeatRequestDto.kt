/*
 * Describes the JSON body of an install heartbeat, mapping camelCase properties to snake_case keys
 * through SerialName.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Platform and install source default to android and apk, while push token, last server id and
 * metadata can be left empty.
 */
@Serializable
data class InstallHeartbeatRequestDto(
    @SerialName("device_id")
    val deviceId: String,
    val platform: String = "android",
    @SerialName("app_version_name")
    val appVersionName: String,
    @SerialName("app_version_code")
    val appVersionCode: Int,
    @SerialName("os_version")
    val osVersion: String,
    @SerialName("device_model")
    val deviceModel: String,
    @SerialName("install_source")
    val installSource: String = "apk",
    @SerialName("push_token")
    val pushToken: String? = null,
    @SerialName("last_server_id")
    val lastServerId: Long? = null,
    val metadata: Map<String, String> = emptyMap()
)
