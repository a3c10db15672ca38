/*
 * Holds update metadata comparing the current and latest version codes, with update-available and
 * required flags, the APK's URL, SHA-256 and size, changelog lines, the minimum supported code and
 * the rollout percentage.
 */
package ru.zalsarel.dragonvpn.domain.models

data class AppVersionInfo(
    val platform: String,
    val channel: String,
    val currentVersionCode: Int,
    val latestVersionCode: Int,
    val latestVersionName: String,
    val updateAvailable: Boolean,
    val required: Boolean,
    val apkUrl: String,
    val apkSha256: String,
    val apkSize: Long,
    val changelog: List<String>,
    val minSupportedVersionCode: Int,
    val rolloutPercent: Int
)
