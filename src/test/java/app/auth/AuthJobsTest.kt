/*
 * Drives the AuthViewModel from Koin against a StubBackend under Robolectric, then checks its
 * state, the saved tokens and settings, and what the backend recorded. Each test starts a fresh
 * backend, empties settings and tokens, and collects the view model's events into a list. Work
 * runs on the paused main looper, so tests poll with until, which drains the looper between
 * checks, instead of asserting right after an action.
 */
package app.auth

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.repository.TokenStore
import app.settings.PendingGoogleBrowserAuthSession
import app.settings.SettingsRepository
import auth.AuthEvent
import auth.AuthUiEvent
import auth.AuthViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.GoogleLoginAction
import stubs.backend.StubBackend
import java.time.Duration

/** The sign-in jobs through the AuthViewModel and repository the app registers in Koin, against the stub API. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private lateinit var backend: StubBackend
    /**
     * These are getters, not stored values, so each access resolves from whichever Koin context is
     * current when it runs.
     */
    private val koin get() = GlobalContext.get()
    private val tokens get() = koin.get<TokenStore>()
    private val settings get() = koin.get<SettingsRepository>()
    private lateinit var vm: AuthViewModel
    /**
     * Filled by the collector launched in setUp; tests check it for membership, a single entry or
     * emptiness.
     */
    private val events = mutableListOf<AuthEvent>()

    @Before
    fun setUp() {
        backend = StubBackend.start()
        // The stores are emptied before the view model is fetched, so anything it reads when
        // created comes from the empty state.
        runBlocking { settings.clearAll() }
        tokens.clear()
        vm = koin.get()
        // Calling idle() right after lets the collector start on the main looper before a test
        // does anything that emits.
        vm.viewModelScope.launch { vm.eventsFlow.collect { events += it } }
        idle()
    }

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls done() for up to 10 seconds of wall time. Each round drains the main looper and sleeps
     * 10 ms so work off the main thread can advance, and a timeout fails with the current state in
     * the message.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${vm.state.value}" }
            idle()
            Thread.sleep(10)
        }
    }

    private fun fillForm(email: String, password: String, login: String = "") {
        vm.updateEmail(email)
        vm.updateLogin(login)
        vm.updatePassword(password)
    }

    private fun acceptConsents() {
        // Each call flips one consent, so this sets all four only when starting from the unticked
        // state the tests begin in.
        vm.toggleConsentTerms(); vm.toggleConsentPrivacy(); vm.toggleConsentCookies(); vm.toggleConsentAup()
    }

    @Test
    fun registerSavesConsentsAndSwitchesToLoginAwaitingVerification() {
        // Switches the form to registration; a successful registration switches back to login,
        // which the isRegister check below confirms.
        vm.toggleMode()
        fillForm("new@mail.test", "password123", login = "newbie")
        acceptConsents()
        vm.submit()
        until("registration") { !vm.state.value.loading }

        val state = vm.state.value
        assertNull(state.error)
        assertFalse(state.isRegister)
        assertEquals("", state.password)
        assertTrue(state.message!!.startsWith("Аккаунт создан"))
        assertEquals("newbie", backend.state.accounts.values.single().login)
        val consents = runBlocking { settings.getConsentState() }
        assertTrue(consents.terms && consents.privacy && consents.cookies && consents.aup)
        // The flag may reach the state after loading ends, so it is polled rather than asserted.
        until("saved consents") { vm.state.value.savedConsentsAccepted }
    }

    @Test
    fun logInWithTheEmailFieldSavesTokens() {
        backend.state.register("user@mail.test", "user1", "password123")
        fillForm("user@mail.test", "password123")
        vm.submit()
        until("tokens") { tokens.getTokens() != null }
        until("sign-in event") { AuthUiEvent.AccountMergePreviewContent in events }
        assertNull(vm.state.value.error)
    }

    @Test
    fun wrongPasswordShowsAnErrorAndSavesNothing() {
        backend.state.register("user@mail.test", "user1", "password123")
        fillForm("user@mail.test", "wrong-password")
        vm.submit()
        // A rejected log-in must end loading, store no tokens and emit no event.
        until("error") { vm.state.value.error != null }
        assertFalse(vm.state.value.loading)
        assertNull(tokens.getTokens())
        assertTrue(events.isEmpty())
    }

    @Test
    fun recoveryEmailIsRequestedForTheLoginFormsEmail() {
        backend.state.register("user@mail.test", "user1", "password123")
        // The trailing space checks that the address sent for recovery is trimmed.
        vm.updateEmail("user@mail.test ")
        vm.requestPasswordReset()
        until("recovery answer") { vm.state.value.recoveryMessage != null || vm.state.value.recoveryError != null }
        assertNull(vm.state.value.recoveryError)
        assertEquals("user@mail.test", vm.state.value.recoveryEmail)
        assertEquals("recovery", backend.state.outbox.last { it.to == "user@mail.test" }.subject)
    }

    @Test
    fun telegramLoginCompletesOnceTheBotConfirmsTheCode() {
        vm.telegram()
        until("Telegram link") { vm.state.value.pendingTelegramLink != null }
        val link = vm.state.value.pendingTelegramLink!!
        // Advances two seconds of looper time before the link is opened, so tokens must still be
        // absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(200)
        idle()
        assertNull(tokens.getTokens())

        // Opening the bot link stands for pressing Start in Telegram.
        assertEquals(200, backend.visit(link).code)
        // Three rounds of two virtual seconds plus real sleeps let delayed main-looper work run
        // after the bot link was opened.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); Thread.sleep(200) }
        until("Telegram sign-in") { AuthEvent.AccountMergePreviewRequested in events }
        assertNotNull(tokens.getTokens())
        assertNull(vm.state.value.pendingTelegramLink)
    }

    @Test
    fun googleButtonIsGatedByConsents() {
        // The consents are still unticked, so invoking the action must set an error and start no
        // Google sign-in on the backend.
        GoogleLoginAction(vm, koin.get(), vm.viewModelScope, androidx.compose.runtime.mutableStateOf(null), koin.get())()
        idle()
        assertTrue(vm.state.value.error!!.isNotBlank())
        assertTrue(backend.state.googleStarts.isEmpty())
    }

    @Test
    fun googleBrowserSignInCompletesFromTheRedirect() {
        acceptConsents()
        GoogleLoginAction(vm, koin.get(), vm.viewModelScope, androidx.compose.runtime.mutableStateOf(null), koin.get())()
        until("browser URL") { events.any { it is AuthUiEvent.OpenGoogleBrowser } }
        val url = events.filterIsInstance<AuthUiEvent.OpenGoogleBrowser>().single().url
        // The stand-in consent page redirects back to the app's scheme with a one-time code.
        val redirect = backend.visit(url).location!!
        // The redirect carries a code for the app's scheme. Handing it to handleAuthDeepLink must
        // finish sign-in and clear the pending browser state.
        assertTrue(redirect.startsWith("exampleapp://auth/google?code="))

        vm.handleAuthDeepLink(redirect)
        until("Google sign-in") { AuthEvent.Authorized in events }
        assertNotNull(tokens.getTokens())
        assertNull(runBlocking { settings.getGoogleBrowserAuthState() })
    }

    @Test
    fun expiredBrowserAuthStateIsRejected() {
        runBlocking {
            // A session is saved 11 minutes ago with state st, and the deep link reuses that
            // state, so the test expects the age alone to cause the expired error.
            settings.saveGoogleBrowserAuthState(
                PendingGoogleBrowserAuthSession("st", "verifier", System.currentTimeMillis() - 11 * 60_000, "exampleapp://auth/google"),
            )
        }
        vm.handleAuthDeepLink("exampleapp://auth/google?code=abc&state=st")
        until("error") { vm.state.value.error != null }
        assertEquals("google_browser_auth_expired", vm.state.value.error)
        assertNull(tokens.getTokens())
    }
}
