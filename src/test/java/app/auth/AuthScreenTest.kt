/*
 * Shows AuthScreen inside a launched MainActivity, with the AuthViewModel from Koin and an
 * onAuthenticated callback that sets a flag, against a fresh StubBackend with emptied settings and
 * tokens. Each test drives sign-in either by the form or by a redirect intent, and
 * waitAuthenticated then checks both the callback and the stored tokens.
 */
package app.auth

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.repository.TokenStore
import app.settings.SettingsRepository
import auth.AuthScreen
import auth.AuthViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import ru.zalsarel.dragonvpn.MainActivity
import stubs.backend.StubBackend

/** The auth screen in MainActivity as the "auth" route shows it: its form and its redirect intent reach onAuthenticated. */
@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {
    /**
     * An empty rule, since ActivityScenario launches the activity and the test sets its content
     * itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var backend: StubBackend
    private val koin get() = GlobalContext.get()
    private var authenticated = false
    /**
     * Null until show runs, so tearDown closes a scenario only when one was launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        backend = StubBackend.start()
        runBlocking { koin.get<SettingsRepository>().clearAll() }
        koin.get<TokenStore>().clear()
    }

    @After
    fun tearDown() {
        scenario?.close()
        backend.close()
        stopKoin()
    }

    private fun show(intent: Intent? = null) {
        val viewModel = koin.get<AuthViewModel>()
        // setContent replaces what MainActivity would show with AuthScreen alone, passing the
        // optional intent through.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            activity.setContent { AuthScreen(viewModel, onAuthenticated = { authenticated = true }, intent = intent) }
        }
    }

    private fun waitAuthenticated() {
        val end = System.currentTimeMillis() + 10_000
        // Each round advances one Compose frame, 20 ms of main-looper time and 10 ms of wall time.
        // After 10 seconds the loop ends and the assertion below fails.
        while (!authenticated && System.currentTimeMillis() < end) {
            compose.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(authenticated)
        assertNotNull(koin.get<TokenStore>().getTokens())
    }

    @Test
    fun logInFromTheFormGoesOn() {
        backend.state.register("user@mail.test", "user1", "password123")
        show()
        // The button starts disabled while both fields are empty.
        compose.onNodeWithText("Войти").assertIsNotEnabled()
        compose.onNodeWithText("Логин или email").performTextInput("user@mail.test")
        compose.onNodeWithText("Пароль").performTextInput("password123")
        // Calls performScrollTo first, since the button may lie outside the visible area.
        compose.onNodeWithText("Войти").performScrollTo().performClick()
        waitAuthenticated()
    }

    @Test
    fun googleRedirectIntentSignsIn() {
        // The URL comes straight from AuthRepository, and the stub's redirect is delivered as an
        // ACTION_VIEW intent, so sign-in runs through the screen's intent path rather than its
        // button.
        val url = runBlocking { koin.get<AuthRepository>().getGoogleAuthUrl("exampleapp://auth/google") }
        val redirect = backend.visit(url).location!!
        show(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
        waitAuthenticated()
    }
}
