/*
 * Checks the dashboard through the DashboardViewModel from Koin, using HomeAreaSession's backend,
 * signIn and await against the stub backend. The first test reads the loaded data directly. The
 * second renders DashboardScreen in MainActivity and counts its payment callback. The qualifier
 * sets a 400 by 1600 dp screen for these tests.
 */
package app.home

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.servers.SelectionSuccess
import dashboard.DashboardScreen
import dashboard.DashboardViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zalsarel.dragonvpn.MainActivity

/** The dashboard through the view model the app registers, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DashboardTest : HomeAreaSession() {
    @Test
    fun showsSubscriptionAccountAndTheLastThreePayments() {
        startBackend()
        val account = signIn()
        // One paid payment is created first, then three pending ones, so the pending ones are the
        // newest.
        backend.state.activateTrial(account)
        backend.state.markPaid(backend.state.createPayment(account, "m1", "yookassa").id)
        repeat(3) { backend.state.createPayment(account, "m6", "yookassa") }
        val vm = koin.get<DashboardViewModel>()
        vm.load()
        // The lambda yields data only for SelectionSuccess and null for every other state.
        val data = await("dashboard") { (vm.state.value as? SelectionSuccess)?.data }
        assertEquals("alice", data.snapshot.user.displayName)
        // The VPN username is expected to be dragon_ followed by the account id.
        assertEquals("dragon_${account.id}", data.snapshot.vpn!!.vpnUsername)
        assertEquals("1 месяц", data.snapshot.subscription!!.planName)
        // Newest first: the three the screen lists are the pending ones, the older paid one follows.
        assertEquals(listOf("pending", "pending", "pending", "succeeded"), data.payments.map { it.status.name.lowercase() })
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun paymentsButtonOpensPayments() {
        startBackend()
        backend.state.activateTrial(signIn())
        val vm = koin.get<DashboardViewModel>()
        var payments = 0
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { DashboardScreen(vm, onBack = {}, onPayment = { payments++ }, onInstructions = {}) } }
            compose.waitForIdle()
            await("dashboard") { (vm.state.value as? SelectionSuccess)?.data }
            compose.waitForIdle()
            // Matches by substring, so the label may carry more text around it.
            compose.onNodeWithText("Платежи", substring = true).performClick()
            // One click must call onPayment exactly once.
            assertEquals(1, payments)
        }
    }
}
