/*
 * Decodes a merge-account summary from JSON with kotlinx.serialization, mapping snake_case keys to
 * properties, and turns it into the domain MergeAccountSummary.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.MergeAccountSummary

/**
 * Keys missing from the JSON take defaults (null email and Telegram id, no providers, default
 * access); accountId and displayName must be present or decoding fails.
 */
@Serializable
data class MergeAccountSummaryDto(
    @SerialName("account_id")
    val accountId: Long,
    @SerialName("display_name")
    val displayName: String,
    @SerialName("primary_email")
    val primaryEmail: String? = null,
    @SerialName("primary_tg_id")
    val primaryTelegramId: Long? = null,
    val providers: List<String> = emptyList(),
    val access: MergeAccountAccessDto = MergeAccountAccessDto()
) {
    fun toDomain(): MergeAccountSummary = MergeAccountSummary(
        accountId = accountId,
        displayName = displayName,
        primaryEmail = primaryEmail,
        primaryTelegramId = primaryTelegramId,
        providers = providers,
        access = access.toDomain()
    )
}
