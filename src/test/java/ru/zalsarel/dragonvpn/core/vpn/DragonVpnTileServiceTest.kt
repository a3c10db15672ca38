/*
 * Drives DragonVpnTileService under Robolectric with a config saved in Koin's VpnRuntimeStore, and
 * checks that a click either refuses with NeedsVpnPermission while VPN consent is still needed or
 * starts the service with that config. ShadowVpnService's prepare result picks the branch the tile
 * takes; each test sets it and tearDown resets it. The last test hands the tile's start intent to
 * a real DragonVpnService and polls the tile until it shows active, then inactive after a second
 * click stops the VPN.
 */
package ru.zalsarel.dragonvpn.core.vpn

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.service.quicksettings.Tile
import androidx.test.core.app.ApplicationProvider
import app.settings.VpnRuntimeStore
import app.vpn2.DisconnectedState
import app.vpn2.TileStatus
import app.vpn2.VpnState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.StubBackend
import stubs.backend.StubConfig

/** The quick-settings tile's click, with the update check against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class DragonVpnTileServiceTest {
    /**
     * A fresh backend per test instance; tearDown closes it.
     */
    private val backend = StubBackend.start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        // The prepare result is static shadow state, so it is cleared here to keep one test's
        // consent setting out of the next.
        ShadowVpnService.reset()
        // Stops the Koin context that GlobalContext.get() reads, so the next test does not see
        // this test's stores.
        stopKoin()
        backend.close()
    }

    /** Clicks the tile with a saved config; gives the service intent it started, or the refusal. */
    private fun click(
        tile: DragonVpnTileService = Robolectric.buildService(DragonVpnTileService::class.java).create().get(),
        config: String = "{\"inbounds\":[]}",
    ): Pair<Intent?, TileStatus?> {
        // The consent test expects this same string back as the started intent's config extra.
        GlobalContext.get().get<VpnRuntimeStore>().saveConfig(config)
        // Granted up front so the tests differ only in VPN consent.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        tile.onClick()
        // The click finishes asynchronously, so this polls up to 200 rounds of 50 ms (about 10 s),
        // running main-looper tasks each round, until a started service or a refusal status shows
        // up.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedService
            // Returns the first outcome seen, e.g. (null, NeedsVpnPermission) when the click is
            // refused.
            if (started != null || tile.lastStatus != null) return started to tile.lastStatus
            Thread.sleep(50)
        }
        throw AssertionError("the tile neither started nor refused")
    }

    @Test
    fun clickWithoutVpnConsentIsRefused() {
        // A non-null prepare intent means the user has not yet granted VPN consent.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.action.PREPARE"))
        assertEquals(null to TileStatus.NeedsVpnPermission, click())
    }

    @Test
    fun clickWithVpnConsentStartsTheServiceWithTheSavedConfig() {
        // Null means consent is already given.
        ShadowVpnService.setPrepareResult(null)
        val (started, refusal) = click()
        assertNull(refusal)
        assertEquals("ru.zalsarel.dragonvpn.START_VPN", started!!.action)
        assertEquals("{\"inbounds\":[]}", started.getStringExtra("config"))
    }

    @Test
    @Config(shadows = [ShadowVpnBuilder::class])
    fun openPanelShowsTheVpnRunningAfterAClickStartAndStoppedAfterAClickStop() {
        ShadowVpnService.setPrepareResult(null)
        val config = StubConfig.singBox(backend.state, backend.state.register("tile@mail.test", "tileuser", "correct horse"))
        val tile = Robolectric.buildService(DragonVpnTileService::class.java).create().get()
        tile.onStartListening()
        // Robolectric only records started services and never runs them, so the tile's intent is
        // fed to a real service here.
        val vpn = Robolectric.buildService(DragonVpnService::class.java, click(tile, config).first).create().startCommand(0, 1)
        await(tile) { it == Tile.STATE_ACTIVE }

        tile.onClick()
        // The second click's stop intent goes to the same service instance with a new start id.
        vpn.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        await(tile) { it == Tile.STATE_INACTIVE && VpnState.status.value is DisconnectedState }
        vpn.destroy()
    }

    /**
     * The same 10 s polling as click, on the tile's displayed state; the failure message shows
     * both the tile state and the VPN status.
     */
    private fun await(tile: DragonVpnTileService, check: (Int) -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check(tile.qsTile.state)) return
            Thread.sleep(50)
        }
        throw AssertionError("the tile stayed ${tile.qsTile.state} with the VPN ${VpnState.status.value}")
    }
}
