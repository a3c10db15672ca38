/*
 * Decodes a Telegram link code response and maps it to TelegramLinkSession.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkSession

@Serializable
data class TelegramLinkCodeResponseDto(
    val code: String,
    val deepLink: String,
    val expiresAt: Long,
    val status: String
) {
    /**
     * Arguments are positional, so their order must match TelegramLinkSession's constructor.
     */
    fun toDomain(): TelegramLinkSession = TelegramLinkSession(code, deepLink, expiresAt, status)
}
