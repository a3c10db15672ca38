/*
 * Holds a VPN account's status, username, connection URLs, QR payload, expiry time and nullable
 * last-sync time.
 */
package ru.zalsarel.dragonvpn.domain.models

data class VpnAccount(
    val status: String,
    val vpnUsername: String,
    val subscriptionUrl: String,
    val vlessUrl: String,
    val qrPayload: String,
    val expiresAt: Long,
    val lastSyncedAt: Long?
)
