/*
 * Holds one account's access state, where the username and expiry timestamp may be absent.
 */
package ru.zalsarel.dragonvpn.domain.models

data class AccountMergeAccess(
    val vpnUsername: String?,
    val expireTs: Long?,
    val remainingDays: Int,
    val isActive: Boolean
)
