package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.TelegramLoginSession

/**
 * Every field is required, so a response missing any key fails decoding.
 */
@Serializable
data class TelegramLoginCodeResponseDto(
    val code: String,
    val deepLink: String,
    val expiresAt: Long,
    val status: String
) {
    /**
     * Status passes through unparsed.
     */
    fun toDomain() = TelegramLoginSession(
        code = code,
        deepLink = deepLink,
        expiresAt = expiresAt,
        status = status
    )
}
