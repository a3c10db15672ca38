/*
 * Immutable Telegram login attempt data; all four fields are required and non-null.
 */
package ru.zalsarel.dragonvpn.domain.models

data class TelegramLoginSession(
    val code: String,
    val deepLink: String,
    val expiresAt: Long,
    val status: String,
)
