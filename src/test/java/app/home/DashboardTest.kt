package app.home

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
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

/** The dashboard (job 16) through the view model the app registers, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DashboardTest : HomeAreaSession() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsSubscriptionAccountAndTheLastThreePayments() {
        startBackend()
        val account = signIn()
        backend.state.activateTrial(account)
        backend.state.markPaid(backend.state.createPayment(account, "m1", "yookassa").id)
        repeat(3) { backend.state.createPayment(account, "m6", "yookassa") }
        val vm = koin.get<DashboardViewModel>()
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { DashboardScreen(vm, onBack = {}, onPayment = {}, onInstructions = {}) }
        }
        val data = await("dashboard") { (vm.state.value as? SelectionSuccess)?.data }
        assertEquals("dragon_${account.id}", data.snapshot.vpn!!.vpnUsername)
        assertEquals(4, data.payments.size)
        compose.waitForIdle()
        compose.onNodeWithText("Здравствуйте, alice").assertExists()
        compose.onNodeWithText(data.snapshot.subscription!!.planName).assertExists()
        compose.onNodeWithText("Последние платежи").assertExists()
        // The three newest rows, each with its status, under one title: the older paid one is left out.
        assertEquals(3, compose.onAllNodesWithText("ожидает").fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodesWithText("оплачен").fetchSemanticsNodes().size)
    }
}
