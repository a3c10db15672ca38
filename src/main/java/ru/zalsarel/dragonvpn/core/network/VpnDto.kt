/*
 * Maps a serialized VPN account payload to the domain VpnAccount. Each field may arrive under a
 * snake_case or a camelCase key, and the camelCase value wins when both are present.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.VpnAccount

@Serializable
data class VpnDto(
    val status: String = "unknown",
    @SerialName("vpn_username") val vpnUsernameSnake: String? = null,
    val vpnUsername: String? = null,
    @SerialName("subscription_url") val subscriptionUrlSnake: String? = null,
    val subscriptionUrl: String? = null,
    @SerialName("vless_url") val vlessUrlSnake: String? = null,
    val vlessUrl: String? = null,
    val qrPayload: String? = null,
    @SerialName("expires_at") val expiresAtSnake: Long? = null,
    val expiresAt: Long? = null,
    @SerialName("last_synced_at") val lastSyncedAtSnake: Long? = null,
    val lastSyncedAt: Long? = null,
) {
    fun toDomain(): VpnAccount {
        // A missing URL becomes an empty string, so the blank check for the QR payload below still
        // works.
        val subUrl = subscriptionUrl ?: subscriptionUrlSnake ?: ""
        val vkUrl = vlessUrl ?: vlessUrlSnake ?: ""
        return VpnAccount(
            status = status,
            vpnUsername = vpnUsername ?: vpnUsernameSnake ?: "",
            subscriptionUrl = subUrl,
            vlessUrl = vkUrl,
            qrPayload = qrPayload ?: subUrl.ifBlank { vkUrl },
            expiresAt = expiresAt ?: expiresAtSnake ?: 0L,
            lastSyncedAt = lastSyncedAt ?: lastSyncedAtSnake,
        )
    }
}
