/*
 * Declares a token store that is read synchronously or observed as a StateFlow, with persisting
 * and initialization as suspend calls.
 */
package app.repository

import kotlinx.coroutines.flow.StateFlow
import ru.zalsarel.dragonvpn.domain.models.AuthTokens

/** The signed-in account's tokens; app.settings.SecureTokenStore keeps them encrypted. */
interface TokenStore {
    val tokensFlow: StateFlow<AuthTokens?>

    fun getTokens(): AuthTokens?

    fun updateTokens(tokens: AuthTokens)

    suspend fun persistTokens(tokens: AuthTokens)

    fun clear()

    suspend fun initialize()
}
