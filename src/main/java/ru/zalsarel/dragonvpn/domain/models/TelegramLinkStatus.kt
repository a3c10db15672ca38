/*
 * Immutable Telegram link state; every field except linked may be null.
 */
package ru.zalsarel.dragonvpn.domain.models

data class TelegramLinkStatus(
    val linked: Boolean,
    val telegramId: Long?,
    val telegramUsername: String?,
    val code: String?,
    val linkStatus: String?,
    val expiresAt: Long?,
)
