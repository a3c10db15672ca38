/*
 * Launches MainActivity and checks where navigation lands: onboarding for a new user, home once
 * onboarding was saved as seen, and the auth screen for a gated tab or an auth redirect. It also
 * checks the navigation shell's layout at two screen widths and a payment deep link. Each test
 * gets its own stub backend, created with the test instance. Settings are cleared before the test
 * and Koin is stopped after it, so every launch begins as a new user unless onboardingSeen runs
 * first. Compose waits poll the semantics tree for text, because screens appear only after the
 * stored flag loads.
 */
package app.navigation

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.settings.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zalsarel.dragonvpn.MainActivity
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Text shown on the auth screen, used by both tests that end there.
     */
    private companion object {
        const val AUTH_SCREEN = "Войдите один раз"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Reads Koin's global context, so it needs Koin to be started before this runs. It clears the
     * onboarding flag and the other settings left by earlier tests.
     */
    @Before
    fun clearSettings() = runBlocking { settings.clearAll() }

    /**
     * Started when the test instance is created, which happens once for each test, and closed in
     * tearDown.
     */
    private val backend = StubBackend.start()

    @After
    fun tearDown() {
        // Koin is stopped first so the next test's application can start it again.
        stopKoin()
        backend.close()
    }

    /**
     * Resolved on each access from whatever Koin context is current.
     */
    private val settings get() = GlobalContext.get().get<SettingsRepository>()

    /**
     * Run before launching the activity, so the first screen is home and not onboarding.
     */
    private fun onboardingSeen() = runBlocking { settings.setHasSeenOnboarding(true) }

    /** The stored flag loads off the main thread; the loading block shows until then. */
    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Checks the same flow across two launches of the activity, with the same settings in between.
     */
    @Test
    fun newUserStartsOnOnboardingAndFinishingItGoesHomeForGood() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("skip")
            // The navigation shell is not shown while onboarding is on screen.
            compose.onNodeWithText("Home").assertDoesNotExist()
            // "Don't show at next launch" starts checked; skipping saves it and goes home.
            compose.onNodeWithText("skip").performClick()
            waitFor("Home")
            compose.onNodeWithText("Home").assertIsSelected()
            // Skipping saved the flag as true, matching the box that starts checked.
            assertEquals(true, runBlocking { settings.hasSeenOnboardingFlow.first() })
        }
        // The second launch reads the saved flag and goes straight to home.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Home")
            compose.onNodeWithText("Home").assertIsSelected()
            compose.onNodeWithText("skip").assertDoesNotExist()
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun onboardingPageShowsItsTitleAndDescription() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("skip")
            compose.onNodeWithText("Защитите трафик в публичных сетях").assertIsDisplayed()
            // Matches only the start of the description, so a change to the rest of the text does
            // not break the test.
            compose.onNodeWithText("Nimbus Shield шифрует соединение", substring = true).assertIsDisplayed()
        }
    }

    @Test
    fun startOnTheLastPageWithTheBoxClearedShowsOnboardingAgain() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("skip")
            // Three taps on the next button reach the last page. waitForIdle lets each page change
            // settle before the next tap.
            repeat(3) {
                compose.onNodeWithText("Далее").performClick()
                compose.waitForIdle()
            }
            // The page must have exactly one toggleable node, and it must start on. The click
            // clears it.
            compose.onNode(isToggleable()).assertIsOn().performClick()
            compose.onNodeWithText("Начать пользоваться").performClick()
            waitFor("Home")
            // With the box cleared, finishing still goes home but saves the flag as false.
            assertEquals(false, runBlocking { settings.hasSeenOnboardingFlow.first() })
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // So the next launch opens onboarding again.
            waitFor("skip")
        }
    }

    @Test
    fun compactWidthShowsTheBottomBar() {
        onboardingSeen()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Home")
            // In the bottom bar, items sit side by side: the same top and different left edges.
            val home = compose.onNodeWithText("Home").getBoundsInRoot()
            val plans = compose.onNodeWithText("Plans").getBoundsInRoot()
            assertEquals(home.top, plans.top)
            assertNotEquals(home.left, plans.left)
        }
    }

    @Test
    @Config(qualifiers = "w700dp-h900dp")
    fun mediumWidthShowsTheRail() {
        onboardingSeen()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Home")
            // At 700 dp the items stack in a rail: the same left edge and different tops.
            val home = compose.onNodeWithText("Home").getBoundsInRoot()
            val plans = compose.onNodeWithText("Plans").getBoundsInRoot()
            assertEquals(home.left, plans.left)
            assertNotEquals(home.top, plans.top)
        }
    }

    @Test
    fun gatedVpnTabSendsSignedOutUserToAuth() {
        onboardingSeen()
        ActivityScenario.launch(MainActivity::class.java).use {
            // The VPN tab shows for a signed-out user, and choosing it leads to sign-in.
            waitFor("VPN")
            compose.onNodeWithText("VPN").performClick()
            waitFor(AUTH_SCREEN)
            // The shell is hidden on "auth".
            compose.onNodeWithText("Home").assertDoesNotExist()
        }
    }

    @Test
    fun paymentSuccessDeepLinkReachesItsRoute() {
        onboardingSeen()
        // The explicit component sends the link to MainActivity, so the test does not depend on
        // how the link would be resolved.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://payment/success/42"))
            .setClassName("ru.zalsarel.dragonvpn", MainActivity::class.java.name)
        ActivityScenario.launch<MainActivity>(link).use {
            // The success screen's close button, whichever step of the check it shows.
            compose.waitUntil(5_000) {
                // The success screen may show either close label, depending on how far its check
                // has got, so either one counts.
                compose.onAllNodes(hasText("Вернуться") or hasText("Закрыть")).fetchSemanticsNodes().isNotEmpty()
            }
            // No shell means the deep link opened its own route and not home.
            compose.onNodeWithText("Home").assertDoesNotExist()
        }
    }

    @Test
    fun googleRedirectOpensAuth() {
        onboardingSeen()
        // A redirect with code and state parameters lands on the auth screen.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://auth/google?code=c&state=s"))
            .setClassName("ru.zalsarel.dragonvpn", MainActivity::class.java.name)
        ActivityScenario.launch<MainActivity>(redirect).use {
            waitFor(AUTH_SCREEN)
        }
    }
}
