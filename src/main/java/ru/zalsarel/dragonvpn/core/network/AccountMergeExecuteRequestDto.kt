/*
 * Serializes the id of the account to keep when a merge runs, as keep_account_id.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountMergeExecuteRequestDto(@SerialName("keep_account_id") val keepAccountId: Long)
