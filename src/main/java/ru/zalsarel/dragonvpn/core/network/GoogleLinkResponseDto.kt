/*
 * Maps the server's reply to a Google account link into a domain result: either a merge preview of
 * two accounts or the linked user. Absent fields decode as null or false.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.AccountLinkResult
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview

@Serializable
data class GoogleLinkResponseDto(
    val user: UserDto? = null,
    @SerialName("merge_required") val mergeRequired: Boolean = false,
    @SerialName("current_account") val currentAccount: MergeAccountSummaryDto? = null,
    @SerialName("other_account") val otherAccount: MergeAccountSummaryDto? = null,
    @SerialName("telegram_account") val telegramAccount: MergeAccountSummaryDto? = null,
) {
    fun toDomain(): AccountLinkResult {
        // other_account wins over telegram_account; either one can supply the second side of a
        // merge.
        val linkedAccount = otherAccount ?: telegramAccount

        // If merge_required is true but either side is missing, control falls through to the
        // linked branch.
        return if (mergeRequired && currentAccount != null && linkedAccount != null) {
            AccountLinkResult.MergeRequired(
                preview = AccountMergePreview(
                    currentAccount = currentAccount.toDomain(),
                    otherAccount = linkedAccount.toDomain(),
                ),
            )
        } else {
            // A null user here throws IllegalArgumentException from requireNotNull.
            AccountLinkResult.Linked(requireNotNull(user) { "user is required when merge is not requested" }.toDomain())
        }
    }
}
