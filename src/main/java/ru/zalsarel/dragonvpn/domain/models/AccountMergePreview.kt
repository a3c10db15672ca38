/*
 * Pairs the current account's summary with the other account's summary for a merge preview.
 */
package ru.zalsarel.dragonvpn.domain.models

data class AccountMergePreview(
    val currentAccount: MergeAccountSummary,
    val otherAccount: MergeAccountSummary
)
