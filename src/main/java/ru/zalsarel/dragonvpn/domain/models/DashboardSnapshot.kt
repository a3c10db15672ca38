/*
 * Groups a user profile with an optional subscription, VPN account and server.
 */
package ru.zalsarel.dragonvpn.domain.models

data class DashboardSnapshot(
    val user: UserProfile,
    val subscription: Subscription?,
    val vpn: VpnAccount?,
    val server: VpnServer? = null
)
