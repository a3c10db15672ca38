/*
 * Builds the API service and token store through Koin and runs them against the stub backend. The
 * tests control the stub's clock and token expiry through backend.state. signIn registers and logs
 * in, then stores the returned tokens so later calls go out signed in. Refresh is checked through
 * the tokens left in TokenStore, pinning through system properties set before ApiClientFactory
 * builds a client, and logging through the shared LogBuffer.
 */
package ru.zalsarel.dragonvpn.core.network

import app.log.AppLogHolder
import app.log.LogBuffer
import app.repository.TokenStore
import app.settings.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus
import stubs.backend.StubBackend
import stubs.backend.StubTls
import javax.net.ssl.SSLPeerUnverifiedException

/** The app's API client as Koin builds it (ApiClientFactory), against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val backend = StubBackend.start()
    private val koin get() = GlobalContext.get()
    private val tokens get() = koin.get<TokenStore>()
    private val api get() = koin.get<ApiService>()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    private fun signIn(): AuthResponseDto = runBlocking {
        api.register(RegisterRequestDto("alice@mail.test", "alice", "correct horse"))
        api.login(LoginRequestDto("alice", "correct horse")).also { tokens.updateTokens(AuthTokens(it.token, it.refreshToken)) }
    }

    @Test
    fun registerLoginProfileAndRefreshOnExpiredAccessToken() = runBlocking {
        val session = signIn()
        assertEquals("alice", api.getMe().user.toDomain().displayName)

        backend.state.expireAccessTokens()
        // The 401 goes through TokenAuthenticator: v1/mobile/auth/refresh, new tokens saved, call retried.
        assertEquals("alice@mail.test", api.getMe().user.email)
        val renewed = tokens.getTokens()!!
        // Both tokens differ from the first login's, so refresh replaces the refresh token too.
        assertNotEquals(session.token, renewed.accessToken)
        assertNotEquals(session.refreshToken, renewed.refreshToken)
    }

    @Test
    fun parallelCallsOnAnExpiredAccessTokenStaySignedIn() = runBlocking {
        signIn()
        backend.state.expireAccessTokens()
        // Each call gets 401; one spends the single-use refresh token, the others retry with what it stored.
        val emails = (1..5).map { async(Dispatchers.IO) { api.getMe().user.email } }.awaitAll()
        assertEquals(List(5) { "alice@mail.test" }, emails)
        // Tokens must still be present, so no call's failed refresh wiped them.
        assertTrue(tokens.getTokens() != null)
    }

    @Test
    fun refusedRefreshClearsTheTokens() = runBlocking {
        signIn()
        // 31 days is 31 × 86400 = 2,678,400 seconds of stub time. After that, refresh must be
        // refused, which shows up as the original 401 and an empty TokenStore.
        backend.state.advanceClock(31L * 86400)
        val error = runCatching { api.getMe() }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
        assertNull(tokens.getTokens())
    }

    @Test
    fun plansPaymentsAndTrialMapToTheDomain() = runBlocking {
        signIn()
        val plans = api.getPlans().plans.map { it.toDomain() }
        // Plans keep the stub's order, and only m1 is not marked popular.
        assertEquals(listOf("m1" to false, "m6" to true, "y1" to true), plans.map { it.id to it.isPopular })

        val session = api.createPayment(CreatePaymentRequestDto("m1")).toDomain()
        val pending = api.getPayment(session.paymentId).payment.toDomain()
        assertEquals(PaymentStatus.Pending, pending.status)
        assertEquals("m1", pending.planName)
        // A new payment has a creation time but no paid time yet.
        assertTrue(pending.createdAt != null && pending.paidAt == null)
        assertEquals(PaymentStatus.Pending, api.getPayments().payments.single().toDomain().status)

        val trial = api.trialActivation().toDomain()
        assertTrue(trial.status!!.active && trial.subscription!!.daysLeft == 3)
        // A second trial activation is rejected with HTTP 409.
        assertEquals(409, runCatching { api.trialActivation() }.exceptionOrNull().let { (it as HttpException).code() })
    }

    @Test
    fun theClientIsBuiltOnlyWithPinsAndTheyAreChecked() {
        val device = koin.get<DeviceInfo>()
        System.setProperty("dragonvpn.api.certificate_pins", "")
        // With the pins property left blank, building the client itself throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { ApiClientFactory.createApiService(tokens, device) }

        System.setProperty("dragonvpn.api.certificate_pins", "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")
        // With a pin the stub's certificate doesn't match, the client builds, but the TLS
        // handshake fails with SSLPeerUnverifiedException.
        val pinnedWrong = ApiClientFactory.createApiService(tokens, device)
        val error = runCatching { runBlocking { pinnedWrong.getPlans() } }.exceptionOrNull()
        assertTrue(error is SSLPeerUnverifiedException)

        // A "host: pins" line binds its pins to that host alone; the API host keeps the wrong pin.
        System.setProperty("dragonvpn.api.certificate_pins", "127.0.0.1: sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=\nother.host.test: ${StubTls.pin}")
        val pinnedPerHost = ApiClientFactory.createApiService(tokens, device)
        assertTrue(runCatching { runBlocking { pinnedPerHost.getPlans() } }.exceptionOrNull() is SSLPeerUnverifiedException)
    }

    @Test
    fun appLogBuffersInfoAndAboveRedacted() {
        AppLogHolder.logger.debug("debug line")
        // The value formatted in after refresh_token= is replaced by [redacted] in the buffered
        // line.
        AppLogHolder.warn("refresh failed: refresh_token=%s", "abc123")
        // peekLast gives the newest buffered line, and the line is also passed as the failure
        // message.
        val line = LogBuffer.lines.peekLast()
        assertTrue(line, line.endsWith("W/Dragon: refresh failed: refresh_token=[redacted]"))
        // The debug line is below the buffer's level, so it must not appear anywhere in it.
        assertFalse(LogBuffer.lines.any { it.contains("debug line") })
    }
}
