package app.settings

import kotlinx.coroutines.flow.Flow

/**
 * Accepting or declining applies to one specific policy version.
 */
interface PolicyConsentStore {
    fun observeConsents(): Flow<PolicyConsents>
    fun observeStatus(): Flow<PolicyConsents>
    suspend fun acceptVersion(version: Long)
    suspend fun declineVersion(version: Long)
}
