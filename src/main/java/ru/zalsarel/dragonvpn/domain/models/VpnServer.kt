package ru.zalsarel.dragonvpn.domain.models

/**
 * host, inboundTag, pingMs and loadPercent can be null, so readers must handle their absence.
 */
data class VpnServer(
    val id: Long,
    val name: String,
    val country: String,
    val city: String,
    val flag: String,
    val host: String?,
    val inboundTag: String?,
    val isMain: Boolean,
    val isActive: Boolean,
    val pingMs: Int?,
    val loadPercent: Float?,
    val selected: Boolean,
    val recommended: Boolean,
    /** The server the config marks as in use. */
    val current: Boolean = false,
    /** The server the running VPN goes through. */
    val connected: Boolean = false,
)
