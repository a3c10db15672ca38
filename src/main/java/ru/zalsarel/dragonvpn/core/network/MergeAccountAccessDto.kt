/*
 * Decodes snake_case merge-access JSON and converts it into the domain AccountMergeAccess.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.AccountMergeAccess

@Serializable
data class MergeAccountAccessDto(
    @SerialName("vpn_username") val vpnUsername: String? = null,
    @SerialName("expire_ts") val expireTs: Long? = null,
    @SerialName("remaining_days") val remainingDays: Int = 0,
    @SerialName("is_active") val isActive: Boolean = false
) {
    /**
     * Arguments are positional, so their order must track AccountMergeAccess's constructor.
     */
    fun toDomain(): AccountMergeAccess = AccountMergeAccess(
        vpnUsername,
        expireTs,
        remainingDays,
        isActive
    )
}
