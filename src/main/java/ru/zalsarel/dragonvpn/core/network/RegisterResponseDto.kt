package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.RegistrationResult

/**
 * Every field has a default, so a sparse body such as one with only pending_verification and email
 * still decodes, with ok read as false.
 */
@Serializable
data class RegisterResponseDto(
    val ok: Boolean = false,
    @SerialName("pending_verification")
    val pendingVerification: Boolean = false,
    val email: String? = null,
    @SerialName("expires_ts")
    val expiresTs: Long? = null,
    val token: String? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    val user: UserDto? = null,
) {
    // Registration counts as still pending unless a user and a non-blank token came back.
    fun toDomain(): RegistrationResult = RegistrationResult(
        pendingVerification = pendingVerification || user == null || token.isNullOrBlank(),
        email = email,
        expiresTs = expiresTs,
        user = user?.toDomain(),
    )
}
