/*
 * Registration outcome: a pending-verification flag plus optional email, expiry timestamp and
 * user.
 */
package ru.zalsarel.dragonvpn.domain.models

data class RegistrationResult(
    val pendingVerification: Boolean,
    val email: String?,
    val expiresTs: Long? = null,
    val user: UserProfile? = null,
)
