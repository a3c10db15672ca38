/*
 * Runs DragonVpnService under Robolectric with ShadowVpnBuilder recording the tunnel it is given,
 * signed in to a StubBackend account that init registers, puts on a trial and saves tokens and a
 * config for. Each test starts the service with an intent and then polls shared state (VpnState,
 * the shadow's last tunnel, the service's descriptor) while idling the main looper. connect()
 * waits for the tunnel to open and runs the egress diagnostics itself to reach ConnectedState. The
 * tests cover the tunnel parameters, traffic figures, bad configs, strict mode, the notification's
 * stop action, server switching, and what happens after a revoke with and without auto reconnect.
 */
package ru.zalsarel.dragonvpn.core.vpn

import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.repository.TokenStore
import app.settings.SettingsRepository
import app.settings.VpnRuntimeStore
import app.settings.autoReconnectEditor
import app.settings.getSettingsDataStore
import app.vpn2.ConnectedState
import app.vpn2.ConnectingState
import app.vpn2.DisconnectedState
import app.vpn2.Failed
import app.vpn2.ValidationLevel
import app.vpn2.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import stubs.backend.StubBackend
import stubs.backend.StubConfig

/** DragonVpnService on the libbox stand-in, signed in to the stub backend (egress check) with probes on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class VpnServiceTest {
    private val backend = StubBackend.start()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Kept so tearDown can destroy whichever service the test started.
     */
    private var controller: ServiceController<DragonVpnService>? = null
    private val config: String

    /**
     * Runs before every test body, so each test starts with saved tokens and a saved config.
     */
    init {
        val account = backend.state.register("vpn@mail.test", "vpnuser", "correct horse")
        backend.state.activateTrial(account)
        val (access, refresh) = backend.state.issueTokens(account)
        GlobalContext.get().get<TokenStore>().updateTokens(AuthTokens(access, refresh))
        config = StubConfig.singBox(backend.state, account)
        GlobalContext.get().get<VpnRuntimeStore>().saveConfig(config)
        // The companion field is static, so it is reset here; otherwise an earlier test's tunnel
        // would spoil the null checks and identity comparisons.
        ShadowVpnBuilder.established = null
    }

    @After
    fun tearDown() {
        controller?.destroy()
        // Clears settings a test wrote, such as strict mode or auto reconnect, so they do not
        // carry over.
        runBlocking { GlobalContext.get().get<SettingsRepository>().clearAll() }
        stopKoin()
        backend.close()
    }

    /**
     * The controller runs onCreate then onStartCommand with start id 1, and is kept for later
     * intents and for teardown.
     */
    private fun start(intent: Intent): DragonVpnService =
        Robolectric.buildService(DragonVpnService::class.java, intent).create().also { controller = it }.startCommand(0, 1).get()

    /**
     * 600 rounds of 50 ms, about 30 s, longer than the watchdog's 15 s tun wait, so the
     * never-opens case can fail inside it.
     */
    private fun awaitStatus(check: (Any) -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check(VpnState.status.value)) return
            Thread.sleep(50)
        }
        fail("status stayed ${VpnState.status.value}")
    }

    // The watchdog's first check waits 15 s for the tun; once the tun is open the test runs the egress check itself.
    private fun connect(): DragonVpnService {
        val service = start(DragonVpnService.createStartIntent(context, config))
        // The status argument is ignored here; a non-negative descriptor means establish() has
        // returned.
        awaitStatus { service.tunFdRaw >= 0 }
        runBlocking { service.refreshVpnDiagnostics("watchdog") }
        awaitStatus { it is ConnectedState }
        return service
    }

    @Test
    fun startOpensTheTunFromTheConfigAndConfirmsEgress() {
        val seen = mutableListOf<Any>()
        // An unconfined collector records the statuses it sees in order, so the test can check
        // their sequence.
        val watcher = CoroutineScope(Dispatchers.Unconfined).launch { VpnState.status.collect { seen += it } }
        val service = connect()
        watcher.cancel()
        // indexOf gives -1 for a missing state, so this fails if ConnectingState was never seen or
        // came after ConnectedState.
        assertTrue(seen.toString(), seen.indexOf(ConnectingState) in 0 until seen.indexOf(ConnectedState))

        val tun = ShadowVpnBuilder.established!!
        assertEquals(1420, tun.mtu)
        assertEquals(listOf("172.19.0.1/30"), tun.addresses)
        assertEquals(listOf("0.0.0.0/0"), tun.routes)
        assertEquals(listOf("172.19.0.2", "1.1.1.1", "8.8.8.8"), tun.dns)
        // The app itself is the only disallowed application, keeping its own traffic out of the
        // tunnel.
        assertEquals(listOf(context.packageName), tun.disallowed)
        assertEquals(ValidationLevel.TunnelEgressConfirmed, VpnState.diagnostics.value.validationLevel)
        assertTrue(VpnState.vpnRunning.value)
        // 1000 is the number ShadowVpnBuilder's descriptor returns from detachFd.
        assertEquals(1000, service.tunFdRaw)
    }

    @Test
    fun trafficSpeedsReachVpnStateAndTheNotification() {
        // The device total already present at connect; the later total adds 2 MiB to it.
        ShadowTrafficStats.setTotalRxBytes(5_000_000)
        connect()
        // 2 * 1024 * 1024 = 2,097,152 bytes, expected below both as the per-second rate and as the
        // session total.
        ShadowTrafficStats.setTotalRxBytes(5_000_000 + 2 * 1024 * 1024)
        // The session total counts from the connection's start, not the device's total.
        awaitStatus { VpnState.traffic.value.rxBytesPerSec == 2L * 1024 * 1024 && VpnState.traffic.value.rxTotalBytes == 2L * 1024 * 1024 }
        val manager = context.getSystemService(NotificationManager::class.java)
        // Notification 101 is expected to show the download rate starting with ↓ 2.0.
        awaitStatus { shadowOf(manager).getNotification(101)?.extras?.getString("android.text").orEmpty().contains("↓ 2.0") }
    }

    @Test
    fun badConfigFailsAndStops() {
        // The JSON is cut off, so the start fails before any tunnel is established.
        val service = start(DragonVpnService.createStartIntent(context, "{\"inbounds\": [tun"))
        awaitStatus { it is Failed && shadowOf(service).isStoppedBySelf }
        assertEquals(null, ShadowVpnBuilder.established)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun tunThatNeverOpensFailsAfterTheWatchdogWaitAndStops() {
        // An empty inbounds list gives no tun, so the start fails with tun_not_opened once the
        // watchdog's wait runs out.
        val service = start(DragonVpnService.createStartIntent(context, "{\"inbounds\":[]}"))
        awaitStatus { it == Failed("tun_not_opened") && shadowOf(service).isStoppedBySelf }
        assertEquals(null, ShadowVpnBuilder.established)
    }

    @Test
    fun strictModeRefusesTheStartOnACompromisedDevice() {
        // Strict mode on plus ADB reported as enabled is the compromised case in which the start
        // must be refused.
        runBlocking { getSettingsDataStore(context).edit { it[SettingsRepository.strictSecurityModeEnabledKey] = true } }
        android.provider.Settings.Global.putInt(context.contentResolver, android.provider.Settings.Global.ADB_ENABLED, 1)
        val service = start(DragonVpnService.createStartIntent(context, config))
        awaitStatus { it is Failed && shadowOf(service).isStoppedBySelf }
        assertEquals(null, ShadowVpnBuilder.established)
    }

    @Test
    fun notificationStopActionDisconnects() {
        val service = connect()
        // The foreground notification has exactly one action; its saved intent is delivered to the
        // running service as a second start command.
        val stop = shadowOf(service).lastForegroundNotification.actions.single().actionIntent
        controller!!.withIntent(shadowOf(stop).savedIntent).startCommand(0, 2)
        awaitStatus { it is DisconnectedState }
        // -1 means no tunnel descriptor is held.
        assertEquals(-1, service.tunFdRaw)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun serverSwitchSelectsAnOutboundOfTheRunningCoreAndRefusesOthers() = runBlocking {
        val service = connect()
        // The host in the running config, so this selection succeeds.
        service.selectServerHost("localhost")

        // A saved config newer than the running one: its outbound is unknown to the core's selector.
        val newer = config.replace("\"outbounds\":[", "\"outbounds\":[{\"type\":\"vless\",\"tag\":\"se-1\",\"server\":\"se.stub.test\"},")
        GlobalContext.get().get<VpnRuntimeStore>().saveConfig(newer)
        // The error names the tag se-1, which the newer saved config has but the running core's
        // selector lacks.
        val refused = runCatching { service.selectServerHost("se.stub.test") }.exceptionOrNull()
        assertTrue(refused?.message.orEmpty(), refused?.message.orEmpty().contains("se-1"))
        // A host in neither config ends in IllegalStateException.
        val missing = runCatching { service.selectServerHost("nowhere.stub.test") }.exceptionOrNull()
        assertTrue(missing is IllegalStateException)
    }

    @Test
    fun revokeWithAutoReconnectStartsAgainFromTheSavedConfig() {
        runBlocking { getSettingsDataStore(context).edit(autoReconnectEditor(true)) }
        val service = connect()
        val first = ShadowVpnBuilder.established
        service.onRevoke()
        assertTrue(VpnState.status.value is Failed)
        // A new Tun instance means a fresh builder established a new tunnel.
        awaitStatus { ShadowVpnBuilder.established !== first }
        awaitStatus { it is ConnectedState }
        assertNotSame(first, ShadowVpnBuilder.established)
        // The same service keeps running instead of stopping itself.
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun reconnectThatKeepsFailingGivesUpAndStops() {
        runBlocking { getSettingsDataStore(context).edit(autoReconnectEditor(true)) }
        val service = connect()
        // A broken saved config makes every reconnect attempt fail.
        GlobalContext.get().get<VpnRuntimeStore>().saveConfig("{\"inbounds\": [tun")
        service.onRevoke()
        // Backoffs of 1, 2 and 4 s, then the third failed start ends the retries.
        awaitStatus { shadowOf(service).isStoppedBySelf }
        assertTrue(VpnState.status.value is Failed)
        assertEquals(-1, service.tunFdRaw)
    }

    @Test
    fun revokeWithoutAutoReconnectStops() {
        val service = connect()
        service.onRevoke()
        awaitStatus { it is Failed && service.tunFdRaw == -1 }
        // Waits past what would be the first 1 s backoff to confirm no reconnect happens without
        // the setting.
        Thread.sleep(1500)
        assertTrue(VpnState.status.value is Failed)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
