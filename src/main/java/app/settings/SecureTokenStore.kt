/*
 * Keeps auth tokens in encrypted storage and mirrors them in a StateFlow that readers observe. The
 * flow is filled from storage at construction and again by initialize; updateTokens and clear
 * change the flow only after the storage write reports success, so the flow does not move ahead of
 * what is stored.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.core.ComponentAdapter
import app.repository.TokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import ru.zalsarel.dragonvpn.domain.models.AuthTokens

class SecureTokenStore(context: Context) : TokenStore {

    private val secureStorage = ComponentAdapter(
        context = context.applicationContext,
        fileName = "secure_tokens_v2",
        backupPrefix = "secure_tokens_v2",
        legacyPrefix = "secure_tokens",
        keys = setOf("access_token", "refresh_token")
    )
    /**
     * Built on the constructing thread, so creating the store already reads from storage.
     */
    private val tokensState = MutableStateFlow(buildTokens())

    override val tokensFlow: StateFlow<AuthTokens?> = tokensState

    override fun getTokens(): AuthTokens? {
        return tokensState.value
    }

    override fun updateTokens(tokens: AuthTokens) {
        val accessSaved = secureStorage.putEncrypted("access_token", tokens.accessToken)
        val refreshSaved = secureStorage.putEncrypted("refresh_token", tokens.refreshToken)
        // If either write fails, the previously published tokens stay in the flow.
        if (accessSaved && refreshSaved) {
            tokensState.value = tokens
        }
    }

    override suspend fun persistTokens(tokens: AuthTokens) {
        // Moves the storage writes off the caller's thread.
        withContext(Dispatchers.IO) {
            updateTokens(tokens)
        }
    }

    override fun clear() {
        // Wipes the whole backing file, not just the two token keys; state is reset to null only
        // when commit returns true.
        if ((secureStorage.preferences as SharedPreferences).edit().clear().commit()) {
            tokensState.value = null
        }
    }

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            tokensState.value = buildTokens()
        }
    }

    // The refresh token is only read when a usable access token is stored.
    private fun buildTokens(): AuthTokens? {
        val access = secureStorage.decrypt("access_token")
        if (access.isNullOrBlank()) {
            return null
        }
        val refresh = secureStorage.decrypt("refresh_token")
        return AuthTokens(
            accessToken = access,
            refreshToken = refresh?.takeIf { it.isNotBlank() }
        )
    }
}
