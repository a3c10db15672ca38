/*
 * Decodes the merge status reply and builds an AccountMergePreview only when a grant is active and
 * both accounts are present.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview

@Serializable
data class AccountMergeStatusResponseDto(
    @SerialName("grant_active") val grantActive: Boolean = false,
    @SerialName("current_account") val currentAccount: MergeAccountSummaryDto? = null,
    @SerialName("other_account") val otherAccount: MergeAccountSummaryDto? = null,
    @SerialName("telegram_account") val telegramAccount: MergeAccountSummaryDto? = null,
) {
    fun toDomainOrNull(): AccountMergePreview? {
        // other_account is used when present; telegram_account is only the fallback.
        val other = otherAccount ?: telegramAccount
        // For example, grant_active false or no current account gives null rather than a partial
        // preview.
        if (!grantActive || currentAccount == null || other == null) return null
        return AccountMergePreview(
            currentAccount.toDomain(),
            other.toDomain(),
        )
    }
}
