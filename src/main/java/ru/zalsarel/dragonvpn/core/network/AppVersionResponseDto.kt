/*
 * Decodes the update check's response and converts it one-to-one into the domain AppVersionInfo.
 * Every field has a default, so a response that omits one still decodes: missing codes read as 0,
 * strings as empty, flags as false, the changelog as empty and rollout_percent as 100.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo

/**
 * The update check's answer: the latest release for this platform and channel, with its APK.
 */
@Serializable
data class AppVersionResponseDto(
    val platform: String = "android",
    val channel: String = "",
    @SerialName("current_version_code") val currentVersionCode: Int = 0,
    @SerialName("latest_version_code") val latestVersionCode: Int = 0,
    @SerialName("latest_version_name") val latestVersionName: String = "",
    @SerialName("update_available") val updateAvailable: Boolean = false,
    val required: Boolean = false,
    @SerialName("apk_url") val apkUrl: String = "",
    @SerialName("apk_sha256") val apkSha256: String = "",
    @SerialName("apk_size") val apkSize: Long = 0L,
    val changelog: List<String> = emptyList(),
    @SerialName("min_supported_version_code") val minSupportedVersionCode: Int = 0,
    @SerialName("rollout_percent") val rolloutPercent: Int = 100,
) {
    /**
     * Copies each field unchanged with no checks; for example, an absent apk_sha256 reaches
     * AppVersionInfo as an empty string.
     */
    fun toDomain() = AppVersionInfo(
        platform = platform,
        channel = channel,
        currentVersionCode = currentVersionCode,
        latestVersionCode = latestVersionCode,
        latestVersionName = latestVersionName,
        updateAvailable = updateAvailable,
        required = required,
        apkUrl = apkUrl,
        apkSha256 = apkSha256,
        apkSize = apkSize,
        changelog = changelog,
        minSupportedVersionCode = minSupportedVersionCode,
        rolloutPercent = rolloutPercent,
    )
}
