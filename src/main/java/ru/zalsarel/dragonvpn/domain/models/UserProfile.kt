/*
 * Immutable user profile; email, telegramId and telegramUsername may be null, and the other fields
 * are required.
 */
package ru.zalsarel.dragonvpn.domain.models

data class UserProfile(
    val id: Long,
    val email: String?,
    val displayName: String,
    val role: String,
    val googleLinked: Boolean,
    val telegramLinked: Boolean,
    val telegramId: Long?,
    val telegramUsername: String?,
    val status: String,
)
