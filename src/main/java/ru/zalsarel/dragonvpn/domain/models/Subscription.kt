/*
 * Describes a subscription's status, plan, period timestamps, remaining days, and auto-renew and
 * VPN flags.
 */
package ru.zalsarel.dragonvpn.domain.models

data class Subscription(
    val status: SubscriptionStatus,
    val planCode: String,
    val planName: String,
    val startedAt: Long,
    val endsAt: Long,
    val daysLeft: Int,
    val autoRenew: Boolean,
    val vpnEnabled: Boolean,
)
