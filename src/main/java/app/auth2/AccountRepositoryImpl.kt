/*
 * Implements the user repository by calling ApiService and mapping its DTOs into domain models.
 * Most methods are single pass-through calls. The Google desktop link exchange runs inside a retry
 * loop that waits and repeats only on network-type failures. Account merge is the only path here
 * that writes to the TokenStore, and it stores tokens only after checking that the response
 * carries both a token and a user.
 */
package app.auth2

import kotlinx.coroutines.delay
import app.log.AppLogHolder
import app.repository.TokenStore
import app.repository.UserRepository
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ru.zalsarel.dragonvpn.core.network.AccountMergeExecuteRequestDto
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.core.network.GoogleDesktopCodeRequestDto
import ru.zalsarel.dragonvpn.core.network.TelegramLinkCodeRequestDto
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import ru.zalsarel.dragonvpn.domain.models.DashboardSnapshot
import ru.zalsarel.dragonvpn.domain.models.ReferralStats
import ru.zalsarel.dragonvpn.domain.models.UserProfile

internal class AccountRepositoryImpl(
    private val api: ApiService,
    private val tokenStore: TokenStore,
) : UserRepository {
    /**
     * Wrapped in retryLinkExchange, so a network failure here can lead to up to four more calls
     * before the error reaches the caller.
     */
    override suspend fun linkGoogleDesktopCode(code: String, redirectUri: String, codeVerifier: String, state: String) =
        retryLinkExchange {
            api.linkGoogleDesktop(
                GoogleDesktopCodeRequestDto(
                    code = code,
                    state = state,
                    redirectUri = redirectUri,
                    codeVerifier = codeVerifier,
                ),
            ).toDomain()
        }

    override suspend fun getAccountMergeStatus() =
        api.getAccountMergeStatus().toDomainOrNull()

    override suspend fun updateProfile() {
        api.updateProfile()
    }

    override suspend fun executeAccountMerge(mergeId: Long): UserProfile {
        val response = api.executeAccountMerge(AccountMergeExecuteRequestDto(keepAccountId = mergeId))
        val token = response.token
        // Both fields are checked before anything is persisted, so a response missing either one
        // throws IllegalArgumentException and leaves the stored tokens unchanged.
        requireNotNull(token) { "token is required after account merge" }
        val user = response.user
        requireNotNull(user) { "user is required after account merge" }
        val profile = user.toDomain()
        // Tokens are saved only after the user mapping succeeds, and refreshToken is passed
        // through as received.
        tokenStore.persistTokens(AuthTokens(token, response.refreshToken))
        return profile
    }

    override suspend fun getReferralStats(): ReferralStats =
        api.getReferralStats().let { r ->
            ReferralStats(
                invitedCount = r.invitedCount,
                paidCount = r.paidCount,
                bonusDaysTotal = r.bonusDaysTotal,
                refLink = r.refLink,
                refCode = r.refCode,
            )
        }

    /**
     * Built from one getMe call. Subscription, vpn and server stay null when the response omits
     * them, while user is always mapped.
     */
    override suspend fun getDashboardSnapshot(): DashboardSnapshot {
        val me = api.getMe()
        return DashboardSnapshot(
            user = me.user.toDomain(),
            subscription = me.subscription?.toDomain(),
            vpn = me.vpn?.toDomain(),
            server = me.server?.toDomain(),
        )
    }

    override suspend fun requestTelegramLinkCode() =
        api.requestTelegramLinkCode(TelegramLinkCodeRequestDto()).toDomain()

    override suspend fun getTelegramStatus(linkCode: String) =
        api.getTelegramStatus(linkCode).toDomain()

    override suspend fun requestAccountDeletion() {
        api.deleteAccount()
    }

    override suspend fun clearSession() {}

    override suspend fun submitFeedback() {
        api.submitFeedback()
    }

    // Retries only while the cause chain holds a transient network failure.
    private suspend fun <T> retryLinkExchange(block: suspend () -> T): T {
        // Four waits allow at most five calls. If every try fails, the loop waits 1, 2, 4 and 6
        // seconds, and the fifth failure is rethrown.
        val delays = longArrayOf(1_000L, 2_000L, 4_000L, 6_000L)
        var attempt = 0
        while (attempt < 5) {
            try {
                return block()
            } catch (error: Throwable) {
                // Walks the error and each cause, so a network exception wrapped by another type
                // still counts as transient. Any other Throwable, including coroutine
                // cancellation, is rethrown at once.
                val isNetworkError = generateSequence(error) { it.cause }.any {
                    it is UnknownHostException || it is SocketTimeoutException || it is ConnectException
                }
                if (!isNetworkError || attempt >= delays.size) {
                    throw error
                }
                val delayMs = delays[attempt]
                AppLogHolder.log.setTag("UserRepository")
                // Incremented before logging so the message shows the 1-based number of the
                // attempt that just failed, out of delays.size + 1 in total.
                attempt += 1
                AppLogHolder.log.warn(error, "Retrying Google desktop link exchange after transient network failure (attempt $attempt/${delays.size + 1}, next delay=${delayMs}ms, chain=${generateSequence(error) { it.cause }.joinToString(" -> ") { it.javaClass.simpleName }})")
                delay(delayMs)
            }
        }
        // Reached only if the loop ends without returning or throwing, which the attempt check
        // above prevents.
        throw IllegalStateException("unreachable")
    }
}
