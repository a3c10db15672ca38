/*
 * Decoded account snapshot in which user is required, while subscription, vpn and server fall back
 * to null when absent.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class MeResponseDto(
    val user: UserDto,
    val subscription: SubscriptionDto? = null,
    val vpn: VpnDto? = null,
    val server: ServerDto? = null
)
