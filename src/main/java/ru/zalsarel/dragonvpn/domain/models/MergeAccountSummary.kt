/*
 * Summarises one account for a merge: name, optional email and Telegram ID, providers and access.
 */
package ru.zalsarel.dragonvpn.domain.models

data class MergeAccountSummary(
    val accountId: Long,
    val displayName: String,
    val primaryEmail: String?,
    val primaryTelegramId: Long?,
    val providers: List<String>,
    val access: AccountMergeAccess
)
