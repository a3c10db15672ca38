/*
 * Drives the home screen's view model, resolved from Koin, against the stub backend: the dashboard
 * and pings, the connect path with its update check, trial activation, server switching,
 * favourites and language. One test drives the real connect button in MainActivity instead. It
 * pairs the compose tree with a service that Robolectric builds from the intents the app starts.
 * Effects from the view model are gathered on an Unconfined scope into a shared list, and tests
 * poll it through the session's await. Each view-model test cancels that scope as its last step.
 */
package app.home

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.servers.ServerPinger
import app.settings.SettingsRepository
import app.vpn2.DisconnectedState
import app.vpn2.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import ru.zalsarel.dragonvpn.MainActivity
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService
import ru.zalsarel.dragonvpn.core.vpn.ShadowVpnBuilder
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus

/** The home screen's jobs (10–14) through the view model the app registers, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : HomeAreaSession() {
    /**
     * Every effect from every view model made by homeViewModel, in the order it arrived; message()
     * and the connect test read from here. JUnit makes a new instance for each test, so the list
     * starts empty in every test.
     */
    private val effects = ArrayList<HomeEffect>()
    /**
     * Unconfined runs the collector on the emitting thread with no dispatch, so an effect is in
     * the list as soon as it is emitted. Tests cancel this scope when they finish.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined)

    /**
     * Resolves the view model and starts collecting its effects before returning, so effects the
     * test triggers next are not missed.
     */
    private fun homeViewModel(): HomeViewModel =
        koin.get<HomeViewModel>().also { vm -> collector.launch { vm.effects.collect { effects += it } } }

    /**
     * Returns the newest Message already collected, waiting only while there is none. A later call
     * does not wait for a new message past an earlier one; the switching test relies on its first
     * message being the only one at that point.
     */
    private fun message(): String = await("message") { effects.filterIsInstance<Message>().lastOrNull()?.text }

    @Test
    fun statusComesFromTheDashboardThenServersArePinged() {
        // Server 1 gets a host that accepts connections, so its ping must come in below
        // UNREACHABLE_MS. The other servers keep the hosts from servers.json.
        val open = listeningPort()
        startBackend(mapOf(1L to "127.0.0.1:$open"))
        backend.state.activateTrial(signIn())
        val vm = homeViewModel()
        // Both conditions are needed: a snapshot can be present while a reload is still marked as
        // loading.
        val state = await("dashboard") { vm.state.value.takeIf { it.snapshot != null && !it.loading } }
        assertTrue(state.isAuthed)
        // These values are the stub's trial as activateTrial sets it, read back through the
        // dashboard snapshot.
        assertEquals("Пробный период", state.snapshot!!.subscription!!.planName)
        assertEquals(SubscriptionStatus.Active, state.snapshot!!.subscription!!.status)
        assertEquals(3, state.snapshot!!.subscription!!.daysLeft)
        // Waits until pinging has finished and every server has some ping. UNREACHABLE_MS counts
        // too, so servers whose hosts refuse still let this complete.
        val servers = await("pings") { vm.state.value.servers.takeIf { list -> list.isNotEmpty() && !vm.state.value.pinging && list.all { it.pingMs != null } } }
        assertTrue(servers.first { it.id == 1L }.pingMs!! < ServerPinger.UNREACHABLE_MS)
        // The dashboard's server is the selected one.
        assertEquals(listOf(1L), servers.filter { it.selected }.map { it.id })
        // Stops the effect collector so it does not outlive the test.
        collector.cancel()
    }

    @Test
    fun connectPassesTheUpdateCheckThenHandsTheConfigToTheService() {
        // No host overrides are needed here, because this test never looks at pings.
        startBackend()
        backend.state.activateTrial(signIn())
        val vm = homeViewModel()
        await("dashboard") { vm.state.value.snapshot }
        // No release has been published yet, so the update check passes and the view model emits
        // StartNativeVpn with the fetched config.
        vm.requestConnect()
        val start = await("config") { effects.filterIsInstance<StartNativeVpn>().firstOrNull() }
        // Only checks that the config text contains a quoted "selector" key, not its full shape.
        assertTrue(start.config.contains("\"selector\""))

        // A required update stops the connect before the config is fetched.
        backend.state.publishRelease(99, "9.9", required = true)
        // After a required release is published, the same call must end in the update message
        // instead of a second StartNativeVpn.
        vm.requestConnect()
        assertEquals("Сначала установите обновление приложения", message())
        // Still one StartNativeVpn, the one from the first connect, so the second connect emitted
        // none.
        assertEquals(1, effects.filterIsInstance<StartNativeVpn>().size)
        collector.cancel()
    }

    /**
     * The empty rule launches no activity; the UI test launches MainActivity itself through
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Taps the round connect button, the node just before its [label]. */
    private fun tap(label: String) {
        // Waits up to 15 s for the label, since the home screen loads its state before showing it.
        compose.waitUntil(15_000) { compose.onAllNodesWithText(label, substring = true).fetchSemanticsNodes().isNotEmpty() }
        val text = compose.onNodeWithText(label, substring = true).fetchSemanticsNode()
        // The button is found by position among the label's siblings. This requires the label to
        // have a parent and not to be its first child, or the index goes below zero and the lookup
        // throws.
        val siblings = text.parent!!.children
        val button = siblings[siblings.indexOfFirst { it.id == text.id } - 1]
        // Matches by semantics id, because the button has no text of its own to find it by.
        compose.onNode(SemanticsMatcher("connect button") { it.id == button.id }).performClick()
    }

    /**
     * Each call takes the next intent the app started, so the three calls below see the start, the
     * stop and the second start in turn.
     */
    private fun nextServiceIntent(app: Application): Intent = await("service intent") { shadowOf(app).nextStartedService }

    @Test
    @Config(shadows = [ShadowVpnBuilder::class])
    fun connectButtonDisconnectsTheRunningVpnThenConnectsAgain() {
        startBackend()
        backend.state.activateTrial(signIn())
        // Marks onboarding as seen so MainActivity opens on home and not on onboarding.
        runBlocking { koin.get<SettingsRepository>().setHasSeenOnboarding(true) }
        // A null prepare result means VpnService.prepare reports no consent is needed, so no
        // permission screen stops the connect.
        ShadowVpnService.setPrepareResult(null)
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launch(MainActivity::class.java).use {
            tap("Нажмите для подключения")
            // Builds the app's service from the intent the tap started, then calls create and
            // onStartCommand with startId 1.
            val service = Robolectric.buildService(DragonVpnService::class.java, nextServiceIntent(app)).create().startCommand(0, 1)
            // As the watchdog does once the tun is open, so the state settles on connected.
            await("tun") { service.get().takeIf { it.tunFdRaw >= 0 } }
            runBlocking { service.get().refreshVpnDiagnostics("watchdog") }

            tap("Нажмите для отключения")
            val stop = nextServiceIntent(app)
            assertEquals("ru.zalsarel.dragonvpn.STOP_VPN", stop.action)
            // Delivers the STOP_VPN intent to the same service with startId 2, as the system
            // would.
            service.withIntent(stop).startCommand(0, 2)
            // Both checks must hold: the shared status has reached DisconnectedState, and the
            // service stopped itself.
            await("stop") { (VpnState.status.value is DisconnectedState && shadowOf(service.get()).isStoppedBySelf).takeIf { it } }

            tap("Нажмите для подключения")
            // The button's label changed back, and tapping it again starts a new connect.
            assertEquals("ru.zalsarel.dragonvpn.START_VPN", nextServiceIntent(app).action)
            // Destroys the service here, inside the scenario, so it does not outlive the test.
            service.destroy()
        }
    }

    @Test
    fun trialActivatesFromTheBannerOnce() {
        startBackend()
        val account = signIn()
        val vm = homeViewModel()
        // A fresh account without a trial is eligible once the view model has loaded its trial
        // status.
        await("eligibility") { vm.state.value.trialEligible.takeIf { it } }
        vm.activateTrial()
        // Waits for the activation to finish, shown by trialActivating cleared and a trial message
        // set.
        val done = await("activation") { vm.state.value.takeIf { !it.trialActivating && it.trialMessage != null } }
        assertFalse(done.trialEligible)
        // The stub's own account object records that the trial was used.
        assertTrue(account.trialUsed)

        vm.activateTrial()
        // Waits for a message different from the success one. If the refusal used the same text,
        // this would time out.
        val refused = await("refusal") { vm.state.value.trialMessage?.takeIf { it != done.trialMessage } }
        assertTrue(refused.isNotBlank())
        collector.cancel()
    }

    @Test
    fun switchingAsksToConnectFirstThenRefusesTheSelectedServerThenSwitches() {
        startBackend()
        backend.state.activateTrial(signIn())
        val vm = homeViewModel()
        // The stub lists three servers; waiting for all of them means the selection flags are
        // loaded too.
        val servers = await("servers") { vm.state.value.servers.takeIf { it.size == 3 } }
        val netherlands = servers.first { it.id == 2L }

        // With the VPN not connected, the switch stops at the first check and only emits a
        // message.
        vm.connectWithoutDisconnect(netherlands)
        assertEquals("Сначала подключите VPN, потом выберите сервер", message())

        // Sets the process-wide revoked flag, which gets the switch past its check that the VPN is
        // connected. The finally clears it so later tests start without it.
        VpnState.revokedFlow.value = true
        try {
            vm.connectWithoutDisconnect(servers.first { it.selected })
            // Picking the server that is already selected is refused with its own message.
            assertEquals("Этот сервер уже выбран", message())

            vm.connectWithoutDisconnect(netherlands)
            // The switch runs: the backend records the choice, then the core (not running in a test)
            // refuses the outbound and the message reports it.
            val messages = await("switch") { effects.filterIsInstance<Message>().takeIf { it.size == 3 && vm.state.value.switchingServerId == null } }
            // The backend recorded the new choice, even though the core refused to switch.
            assertEquals(2L, backend.state.accounts.values.single().selectedServerId)
            assertFalse(messages.last().text.startsWith("Сервер переключён"))
        } finally {
            VpnState.revokedFlow.value = false
        }
        collector.cancel()
    }

    /**
     * Trial is not activated here; favourites and language work for any signed-in account.
     */
    @Test
    fun favouriteAndLanguageAreSaved() {
        startBackend()
        signIn()
        val vm = homeViewModel()
        val server = await("servers") { vm.state.value.servers.firstOrNull { it.id == 3L } }
        vm.toggleServerFavorite(server)
        // The favourite shows in the view model's selection prefs once it has been saved.
        await("favourite") { vm.state.value.serverSelectionPrefs.favoriteIds.takeIf { 3L in it } }
        vm.toggleLanguage()
        val settings = koin.get<SettingsRepository>()
        // The stored language is read from SettingsRepository, polling until the toggle has saved
        // "en".
        assertEquals("en", await("language") { runBlocking { settings.language.first() }.takeIf { it == "en" } })
        // The view model's own tag matches the stored language.
        assertEquals("en", vm.state.value.languageTag)
        collector.cancel()
    }

    // The VPN status is process-wide; the connect paths above move it.
    @After
    fun resetVpnStatus() {
        // Puts the shared status back to IdleStatus after every test, whichever path ran.
        app.vpn2.VpnState.statusFlow.value = app.vpn2.IdleStatus
    }
}
