package ru.zalsarel.dragonvpn.core.vpn

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.settings.VpnRuntimeStore
import app.vpn2.TileStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.StubBackend

/** The quick-settings tile's click, with the update check against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class DragonVpnTileServiceTest {
    private val backend = StubBackend.start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        ShadowVpnService.reset()
        stopKoin()
        backend.close()
    }

    /** Clicks the tile with a saved config; gives the service intent it started, or the refusal. */
    private fun click(): Pair<Intent?, TileStatus?> {
        GlobalContext.get().get<VpnRuntimeStore>().saveConfig("{\"inbounds\":[]}")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val tile = Robolectric.buildService(DragonVpnTileService::class.java).create().get()
        tile.onClick()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedService
            if (started != null || tile.lastStatus != null) return started to tile.lastStatus
            Thread.sleep(50)
        }
        throw AssertionError("the tile neither started nor refused")
    }

    @Test
    fun clickWithoutVpnConsentIsRefused() {
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.action.PREPARE"))
        assertEquals(null to TileStatus.NeedsVpnPermission, click())
    }

    @Test
    fun clickWithVpnConsentStartsTheServiceWithTheSavedConfig() {
        ShadowVpnService.setPrepareResult(null)
        val (started, refusal) = click()
        assertNull(refusal)
        assertEquals("ru.zalsarel.dragonvpn.START_VPN", started!!.action)
        assertEquals("{\"inbounds\":[]}", started.getStringExtra("config"))
    }
}
