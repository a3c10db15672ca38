/*
 * Drives the support screen inside MainActivity and checks the intents and clipboard text its
 * buttons produce, using Robolectric's record of started activities. The stub backend starts when
 * the test class is built, before the compose rule launches the activity, and is closed after Koin
 * stops. show replaces the activity's content with SupportScreen alone. click scrolls before
 * clicking, because a button may be off screen.
 */
package app.support

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.log.AppLogHolder
import app.support.ui.SupportScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalsarel.dragonvpn.MainActivity
import stubs.backend.StubBackend

/** The support screen's buttons, each running its SystemActions kind. */
@RunWith(RobolectricTestRunner::class)
class SupportScreenTest {
    private val backend = StubBackend.start()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    private fun show() = compose.activity.setContent { SupportScreen() }

    private fun click(label: String) {
        // onNode needs exactly one scrollable node on screen, and the label is matched as a
        // substring.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label, substring = true))
        compose.onNodeWithText(label, substring = true).performClick()
    }

    /**
     * Each call consumes one recorded intent, so the next check doesn't see an intent that was
     * already checked.
     */
    private fun nextStarted(): Intent = shadowOf(compose.activity.application).nextStartedActivity

    @Test
    fun botAndLegalButtonsOpenTheirPages() {
        show()
        click("Открыть бот")
        assertEquals("https://t.me/example_support_bot", nextStarted().dataString)
        val pages = mapOf(
            "Пользовательское соглашение" to "terms", "Политика конфиденциальности" to "privacy",
            "Политика cookies" to "cookies", "Правила допустимого использования" to "aup",
        )
        // Each legal label must open ACTION_VIEW on its page slug plus ".html" under the site
        // base.
        for ((label, page) in pages) {
            click(label)
            val intent = nextStarted()
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://acme-tunnel.example/$page.html", intent.dataString)
        }
    }

    @Test
    fun diagnosticsAreCopiedAndSharedRedacted() {
        // Lines carrying a bearer token, an access token and a host name are logged first. The
        // copy must keep the message text but none of those values.
        AppLogHolder.logger.warn("refresh failed, Authorization: Bearer abc.def.ghi")
        AppLogHolder.logger.warn("login answered {\"access_token\":\"tok.jkl\",\"host\":\"de1.example.net\"}")
        show()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("FAQ"))
        click("Копировать")
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied.startsWith("=== Acme Tunnel diagnostics ==="))
        assertTrue(copied.contains("refresh failed"))
        assertFalse(copied.contains("abc.def.ghi"))
        assertFalse(copied.contains("tok.jkl"))
        assertFalse(copied.contains("de1.example.net"))

        click("Поделиться")
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated; the typed form needs API 33.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text must lack the bearer token as well.
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("abc.def.ghi"))
    }
}
