package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

/**
 * Запрос на регистрацию.
 */
@Serializable
data class RegisterRequestDto(
    val email: String,
    val login: String,
    val password: String,
)
