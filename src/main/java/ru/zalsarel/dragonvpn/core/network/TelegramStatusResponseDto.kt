package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkStatus

/**
 * Only linked must be present in the payload, and every other key decodes as null when it is
 * missing.
 */
@Serializable
data class TelegramStatusResponseDto(
    val linked: Boolean,
    val telegramId: Long? = null,
    val telegramUsername: String? = null,
    val code: String? = null,
    val linkStatus: String? = null,
    val expiresAt: Long? = null
) {
    fun toDomain(): TelegramLinkStatus {
        return TelegramLinkStatus(
            linked = linked,
            telegramId = telegramId,
            telegramUsername = telegramUsername,
            code = code,
            linkStatus = linkStatus,
            expiresAt = expiresAt
        )
    }
}
