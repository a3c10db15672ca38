/*
 * Holds a Telegram linking code with its deep link, expiry time and status string.
 */
package ru.zalsarel.dragonvpn.domain.models

data class TelegramLinkSession(
    val code: String,
    val deepLink: String,
    val expiresAt: Long,
    val status: String,
)
