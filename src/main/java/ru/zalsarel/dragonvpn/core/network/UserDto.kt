/*
 * Holds a serialized user record where only id and login are required and every other field falls
 * back to a default, then maps it onto the domain UserProfile.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.UserProfile

/**
 * Arguments to UserProfile are passed by position, with the derived Telegram flag placed between
 * googleLinked and telegramId.
 */
@Serializable
data class UserDto(
    val id: Long,
    val email: String? = null,
    val login: String,
    val role: String = "user",
    @SerialName("telegram_id") val telegramId: Long? = null,
    @SerialName("telegram_username") val telegramUsername: String? = null,
    @SerialName("google_linked") val googleLinked: Boolean = false,
    val status: String = "active",
) {
    // Telegram counts as linked whenever a Telegram id is present.
    fun toDomain() = UserProfile(
        id,
        email,
        login,
        role,
        googleLinked,
        telegramId != null,
        telegramId,
        telegramUsername,
        status,
    )
}
