/*
 * Calls the profile's on-device helpers directly under Robolectric: loadAppsEffect fills a Compose
 * state with launcher apps or sets it back to Hidden, and DispatchHolder.checkDeviceIntegrity
 * judges the device from ShadowBuild values. Koin is stopped after each test.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import app.state.DispatchHolder

/** The profile's on-device jobs: the split-tunnel app picker and the security diagnostics. */
@RunWith(RobolectricTestRunner::class)
class ProfileDeviceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun appPickerListsInstalledLauncherAppsButNotItself() = runBlocking {
        // A launcher activity registered in the shadow package manager gives the picker a known
        // outside app to list.
        val notes = ComponentName("org.example.notes", "org.example.notes.Main")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(notes)
            addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val state = mutableStateOf<ProfileUiState>(Hidden)
        loadAppsEffect(true, state, context)
        @Suppress("UNCHECKED_CAST")
        val apps = (state.value as ReadyState).apps as List<SplitTunnelApp>
        // Filtered to the added package, so other apps Robolectric reports do not affect the
        // check.
        assertEquals(listOf("org.example.notes"), apps.map { it.packageName }.filter { it == "org.example.notes" })
        assertFalse(apps.any { it.packageName == context.packageName })

        // With false the picker state goes back to Hidden.
        loadAppsEffect(false, state, context)
        assertEquals(Hidden, state.value)
    }

    @Test
    fun diagnosticsFlagAnEmulatorBuild() {
        // An emulator-style fingerprint must mark the device as an emulator and as having risk
        // factors.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A/1:userdebug/dev-keys")
        val emulator = DispatchHolder(context).checkDeviceIntegrity()
        assertTrue(emulator.emulator)
        assertTrue(emulator.hasRiskFactors)

        ShadowBuild.setFingerprint("acme/phone/phone:15/AP1/1:user/release-keys")
        // Fingerprint, product and hardware all get device-like values before the emulator flag is
        // expected false.
        ShadowBuild.setProduct("phone")
        ShadowBuild.setHardware("qcom")
        assertFalse(DispatchHolder(context).checkDeviceIntegrity().emulator)
    }
}
