/*
 * Implements AuthRepository over ApiService and TokenStore. Each sign-in path calls the API and,
 * on success, persists the returned access and refresh tokens, and the logged-in flows are derived
 * from the store's token flow. Google browser sign-in is split in two. The start creates a PKCE
 * verifier and saves it in settings with the server's state. The completion, run from the
 * redirect, checks that state and its age before exchanging the code. Several interface methods
 * only delegate to a named implementation.
 */
package ru.zalsarel.dragonvpn.data.auth

import android.util.Base64
import app.auth.AuthRepository
import app.repository.TokenStore
import app.settings.PendingGoogleBrowserAuthSession
import app.settings.SettingsRepository
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.core.network.AuthResponseDto
import ru.zalsarel.dragonvpn.core.network.EmailStartRequestDto
import ru.zalsarel.dragonvpn.core.network.GoogleCodeLoginRequestDto
import ru.zalsarel.dragonvpn.core.network.LoginRequestDto
import ru.zalsarel.dragonvpn.core.network.RegisterRequestDto
import ru.zalsarel.dragonvpn.core.network.TelegramLoginCodeRequestDto
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import ru.zalsarel.dragonvpn.domain.models.RegistrationResult
import ru.zalsarel.dragonvpn.domain.models.TelegramLoginSession
import ru.zalsarel.dragonvpn.domain.models.UserProfile

/**
 * Sign-in against the API: e-mail, Telegram and the Google browser flow (PKCE, state kept in
 * [settings] until the redirect comes back). Every successful sign-in saves its tokens.
 */
class AuthRepositoryImpl(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val settings: SettingsRepository,
) : AuthRepository {
    // One redirect at a time may consume the pending browser sign-in.
    private val googleBrowserLock = Mutex()

    override val isAuthorized: Flow<Boolean> get() = isLoggedIn()

    /**
     * True whenever the store holds tokens, re-emitted each time the store's token flow emits.
     */
    override fun isLoggedIn(): Flow<Boolean> = tokenStore.tokensFlow.map { it != null }

    override fun tokenStateFlow(): Flow<AuthTokens?> = tokenStore.tokensFlow

    override suspend fun register(email: String, login: String, password: String): RegistrationResult {
        val response = api.register(RegisterRequestDto(email = email, login = login, password = password))
        val result = response.toDomain()
        // Tokens come back only when the account needs no e-mail verification.
        if (!result.pendingVerification) {
            tokenStore.persistTokens(AuthTokens(response.token!!, response.refreshToken))
        }
        return result
    }

    override suspend fun login(email: String, password: String): UserProfile = loginWithPassword(email, password)

    /**
     * The caller's text goes out as the login field, so login() passes its email argument through
     * as a login name.
     */
    suspend fun loginWithPassword(login: String, password: String): UserProfile =
        saveSession(api.login(LoginRequestDto(login = login, password = password)))

    override suspend fun sendRecoveryEmail(email: String) {
        // The response is discarded; only a thrown error tells the caller that the request failed.
        api.startEmail(EmailStartRequestDto(email = email))
    }

    override suspend fun startTelegramLogin(): TelegramLoginSession = requestTelegramLoginCode()

    suspend fun requestTelegramLoginCode(): TelegramLoginSession =
        api.requestTelegramLoginCode(TelegramLoginCodeRequestDto()).toDomain()

    override suspend fun fetchProfile(code: String): UserProfile? = pollTelegramLogin(code)

    /**
     * Returns null while the sign-in is unfinished, so callers poll again. A blank token, or a
     * token without a user, yields null and stores nothing. Tokens are persisted only once both
     * are present.
     */
    suspend fun pollTelegramLogin(code: String): UserProfile? {
        val status = api.getTelegramLoginStatus(code)
        val token = status.token?.takeIf { it.isNotBlank() } ?: return null
        val user = status.user ?: return null
        tokenStore.persistTokens(AuthTokens(token, status.refreshToken))
        return user.toDomain()
    }

    override suspend fun getGoogleAuthUrl(redirectUri: String): String = startGoogleBrowserLogin(redirectUri)

    /**
     * The verifier is 32 random bytes in unpadded URL-safe Base64, which is 43 characters. The
     * challenge is the same encoding of its SHA-256 digest, also 43 characters. The session is
     * saved only after the server answers, so a failed start never reaches settings.
     */
    suspend fun startGoogleBrowserLogin(appRedirectUri: String): String {
        val codeVerifier = randomToken()
        val codeChallenge = Base64.encodeToString(
            MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.UTF_8)),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
        )
        val response = api.startGoogleBrowserLogin(appRedirectUri, codeChallenge)
        settings.saveGoogleBrowserAuthState(
            PendingGoogleBrowserAuthSession(
                state = response.state,
                codeVerifier = codeVerifier,
                createdAtMs = System.currentTimeMillis(),
                appRedirectUri = appRedirectUri,
            ),
        )
        return response.authorizationUrl
    }

    /**
     * The lock runs concurrent completions one after another, so the second sees whatever session
     * the first left behind.
     */
    override suspend fun completeGoogleBrowserLogin(code: String, state: String): UserProfile = googleBrowserLock.withLock {
        val pending = settings.getGoogleBrowserAuthState()
            ?: throw IllegalStateException("google_browser_auth_missing")
        // The redirect must carry the state of the sign-in this app started, within its lifetime.
        if (!MessageDigest.isEqual(pending.state.toByteArray(Charsets.UTF_8), state.toByteArray(Charsets.UTF_8))) {
            // A mismatch leaves the pending session in place, so a later redirect carrying the
            // right state can still complete.
            throw IllegalStateException("google_browser_auth_state_mismatch")
        }
        // A session created at time T is rejected from T + 600,001 ms on; it is cleared before the
        // throw, so it cannot be retried.
        if (System.currentTimeMillis() - pending.createdAtMs > GOOGLE_BROWSER_AUTH_TTL_MS) {
            settings.clearGoogleBrowserAuthState()
            throw IllegalStateException("google_browser_auth_expired")
        }
        // If the exchange throws, the clear below is skipped and the session stays usable until it
        // expires.
        val profile = saveSession(
            api.loginWithGoogleCode(GoogleCodeLoginRequestDto(code = code, state = state, codeVerifier = pending.codeVerifier)),
        )
        settings.clearGoogleBrowserAuthState()
        profile
    }

    override suspend fun checkSession() {
        // With no stored tokens no call is made; otherwise the profile is discarded and only an
        // exception signals a bad session.
        if (tokenStore.getTokens() != null) api.getMe()
    }

    override suspend fun ensureSession() = checkSession()

    override suspend fun logout() {
        // The server call may fail offline; the local session ends either way.
        runCatching { api.logout() }
        tokenStore.clear()
    }

    private suspend fun saveSession(response: AuthResponseDto): UserProfile {
        tokenStore.persistTokens(AuthTokens(response.token, response.refreshToken))
        return response.user.toDomain()
    }

    private fun randomToken(): String =
        ByteArray(32).also(random::nextBytes)
            .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }

    private companion object {
        const val GOOGLE_BROWSER_AUTH_TTL_MS = 10 * 60 * 1000L
        val random = SecureRandom()
    }
}
