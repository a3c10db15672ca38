/*
 * Sealed result of linking accounts: either the linked user's profile or a preview of the accounts
 * to merge.
 */
package ru.zalsarel.dragonvpn.domain.models

sealed interface AccountLinkResult {
    data class Linked(
        val user: UserProfile
    ) : AccountLinkResult

    data class MergeRequired(
        val preview: AccountMergePreview
    ) : AccountLinkResult
}
