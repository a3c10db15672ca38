package app.auth

import kotlinx.coroutines.flow.Flow
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import ru.zalsarel.dragonvpn.domain.models.RegistrationResult
import ru.zalsarel.dragonvpn.domain.models.TelegramLoginSession
import ru.zalsarel.dragonvpn.domain.models.UserProfile

/**
 * Sign-in and session calls of the auth screen, the navigation root, home and profile;
 * ru.zalsarel.dragonvpn.data.auth.AuthRepositoryImpl implements it.
 */
interface AuthRepository {
    val isAuthorized: Flow<Boolean>

    fun isLoggedIn(): Flow<Boolean>

    fun tokenStateFlow(): Flow<AuthTokens?>

    suspend fun register(email: String, login: String, password: String): RegistrationResult

    suspend fun login(email: String, password: String): UserProfile

    suspend fun sendRecoveryEmail(email: String)

    suspend fun startTelegramLogin(): TelegramLoginSession

    /** Null while Telegram has not confirmed the login code yet. */
    suspend fun fetchProfile(code: String): UserProfile?

    suspend fun getGoogleAuthUrl(redirectUri: String): String

    suspend fun completeGoogleBrowserLogin(code: String, state: String): UserProfile

    suspend fun checkSession()

    suspend fun ensureSession()

    suspend fun logout()
}
