/*
 * Checks the settings, favourites, language, consent, token and runtime stores through the
 * instances Koin holds. Values are often read back through a newly built instance, to show they
 * reached shared storage. Getters fetch the stores on each access, so every test sees the Koin
 * graph its own application started. Each test begins and ends with cleared settings.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.test.core.app.ApplicationProvider
import app.core.ComponentAdapter
import app.repository.ServiceRepository
import app.repository.TokenStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import localization.StringResources
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import app.state.DispatchHolder

/** The settings jobs through the stores the app registers in Koin (DragonApplication starts it). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val koin get() = GlobalContext.get()
    private val settings get() = koin.get<SettingsRepository>()

    // The DataStore lives as long as the process, so each test starts and leaves empty settings.
    @Before
    fun clearSettings() = runBlocking { settings.clearAll() }

    @After
    fun tearDown() {
        // Clearing needs the repository Koin holds, so it runs before stopKoin. Stopping lets the
        // next test's application start Koin again.
        clearSettings()
        stopKoin()
    }

    @Test
    fun onboardingFlagIsSavedAndReadByANewRepository() = runBlocking {
        assertFalse(settings.hasSeenOnboardingFlow.first())
        settings.setHasSeenOnboarding(true)
        // A fresh SettingsRepository reads true, which shows the flag was persisted and not just
        // held by the Koin instance.
        assertTrue(SettingsRepository(context).hasSeenOnboardingFlow.first())
    }

    @Test
    fun favouritesToggleAndRecentsKeepNewestFirstUpToSix() = runBlocking {
        val store = koin.get<PolicyConsentStore>()
        store.toggleFavorite(3)
        store.toggleFavorite(7)
        store.toggleFavorite(3)
        assertEquals(setOf(7L), store.favoriteIdsFlow().first())

        // Trace: after 1 to 7 the list is newest first, 7 6 5 4 3 2, and 1 is dropped past six.
        // Adding 2 again moves it to the front instead of duplicating it.
        listOf(1L, 2L, 3L, 4L, 5L, 6L, 7L, 2L).forEach { store.addRecentServer(it) }
        assertEquals(listOf(2L, 7L, 6L, 5L, 4L, 3L), store.recentIdsFlow().first())
        // Adding a recent server also records it as the last selected one.
        assertEquals(2L, settings.lastSelectedServerId.first())
    }

    @Test
    fun languageIsNormalizedStoredAndPublished() = runBlocking {
        assertEquals("ru", settings.language.first())
        // Surrounding space, case and the region part are dropped, so " EN-us" is stored as "en"
        // and also pushed to StringResources.
        koin.get<AuthSessionSource>().setLanguage(" EN-us")
        assertEquals("en", settings.language.first())
        assertEquals("en", StringResources.currentLanguage.value)
        // A language the app doesn't offer reads back as the default "ru".
        settings.setLanguage("de")
        assertEquals("ru", settings.language.first())
    }

    @Test
    fun consentsCountAsSavedOnlyWhenAllFourAreGiven() = runBlocking {
        settings.saveConsents(terms = true, privacy = true, cookies = false, aup = true)
        assertFalse(settings.consentsSaved.first())
        settings.saveConsents(terms = true, privacy = true, cookies = true, aup = true)
        assertTrue(settings.consentsSaved.first())
        // Saving all four consents records consent version 1.
        assertEquals(1L, settings.getConsentState().version)
    }

    @Test
    fun advancedSettingsAndAutoReconnectAreWrittenAndReadBack() = runBlocking {
        assertFalse(settings.autoReconnectEnabled.first())
        getSettingsDataStore(context).edit(autoReconnectEditor(true))
        assertTrue(settings.autoReconnectEnabled.first())

        getSettingsDataStore(context).edit(
            advancedSettingsEditor(VpnAdvancedSettings(false, true, " 9.9.9.9 ", "EXCLUDE", " org.a "))
        )
        // Reading back trims the DNS and package text and lowercases the split mode, so "EXCLUDE"
        // becomes "exclude".
        assertEquals(VpnAdvancedSettings(false, true, "9.9.9.9", "exclude", "org.a"), settings.advancedSettings.first())
        getSettingsDataStore(context).edit(advancedSettingsEditor(VpnAdvancedSettings(false, false, "", "both", "")))
        assertEquals("off", settings.advancedSettings.first().splitTunnelMode)
    }

    @Test
    fun tokensAreStoredEncryptedAndCleared() {
        koin.get<TokenStore>().updateTokens(AuthTokens("access-1", "refresh-1"))
        val raw = context.getSharedPreferences("secure_tokens_v2", Context.MODE_PRIVATE).getString("access_token", null)!!
        assertTrue(raw.startsWith("v1:") && !raw.contains("access-1"))
        // A new SecureTokenStore decrypts the same value, so decryption doesn't depend on state
        // inside one instance.
        assertEquals(AuthTokens("access-1", "refresh-1"), SecureTokenStore(context).getTokens())

        koin.get<TokenStore>().clear()
        assertNull(koin.get<TokenStore>().getTokens())
        assertNull(SecureTokenStore(context).getTokens())
    }

    @Test
    fun tamperedCiphertextReadsAsNoTokens() {
        koin.get<TokenStore>().updateTokens(AuthTokens("access-1", "refresh-1"))
        val prefs = context.getSharedPreferences("secure_tokens_v2", Context.MODE_PRIVATE)
        val raw = prefs.getString("access_token", null)!!
        // Replaces the last four characters of the stored value. commit writes synchronously, so
        // the following read sees the change. A corrupted value must read as no tokens rather than
        // throw.
        prefs.edit().putString("access_token", raw.dropLast(4) + "AAA=").commit()
        assertNull(SecureTokenStore(context).getTokens())
    }

    @Test
    fun legacyTokensAreMovedOnceThenClearedFromTheLegacyFile() {
        // Emptying the v2 file first makes SecureTokenStore fall back to the legacy
        // EncryptedSharedPreferences file.
        context.getSharedPreferences("secure_tokens_v2", Context.MODE_PRIVATE).edit().clear().commit()
        val legacy = EncryptedSharedPreferences.create(
            context, "secure_tokens",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
        legacy.edit().putString("access_token", "old-access").putString("refresh_token", "old-refresh").commit()
        assertEquals(AuthTokens("old-access", "old-refresh"), SecureTokenStore(context).getTokens())
        // Once moved, the token is gone from the legacy file, so a later read can't move it again.
        assertFalse(legacy.contains("access_token"))
    }

    @Test
    fun savedConfigIsWhatTheServiceReadsForReconnect() {
        koin.get<VpnRuntimeStore>().saveConfig("{\"outbounds\":[]}")
        // Opens the runtime file through the service-side adapter, to check that both sides agree
        // on the file and its encryption.
        val servicePrefs = ComponentAdapter(context, "secure_vpn_runtime_v2", "secure_vpn_runtime_v2", "secure_vpn_runtime", setOf("last_config"))
        assertEquals("{\"outbounds\":[]}", servicePrefs.decrypt("last_config"))
        koin.get<ServiceRepository>().clear()
        assertEquals("", koin.get<VpnRuntimeStore>().getLastConfig())
    }

    @Test
    fun deviceIdIsKeptAcrossInstances() {
        val id = koin.get<DeviceInfo>().deviceId
        // A second DeviceInfo sees the same id, so the id is stored and not generated per
        // instance.
        assertEquals(id, DeviceInfo(context).deviceId)
    }

    @Test
    fun integrityScanFlagsEnabledAdb() {
        assertFalse(DispatchHolder(context).checkDeviceIntegrity().isCompromised())
        // Setting ADB_ENABLED to 1 is enough for isCompromised to return true.
        android.provider.Settings.Global.putInt(context.contentResolver, android.provider.Settings.Global.ADB_ENABLED, 1)
        val report = DispatchHolder(context).checkDeviceIntegrity()
        assertTrue(report.adbEnabled && report.isCompromised())
    }
}
