/*
 * Decodes the merge execution reply; each field defaults to null, so a body missing token,
 * refresh_token or user still decodes.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountMergeExecuteResponseDto(
    val token: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
    val user: UserDto? = null,
)
