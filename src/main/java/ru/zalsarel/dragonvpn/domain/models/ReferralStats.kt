/*
 * Groups referral counts and bonus days with an optional link and code.
 */
package ru.zalsarel.dragonvpn.domain.models

data class ReferralStats(
    val invitedCount: Int,
    val paidCount: Int,
    val bonusDaysTotal: Int,
    val refLink: String?,
    val refCode: String?,
)
