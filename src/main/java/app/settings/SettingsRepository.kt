package app.settings

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import localization.StringResources

/**
 * All reads and writes go through getSettingsDataStore(context); each read takes one snapshot of
 * the preferences.
 */
public class SettingsRepository(
    private val context: Context,
) : AuthSessionSource, PolicyConsentStore {
    companion object {
        /**
         * These four keys describe the pending browser sign-in, and getGoogleBrowserAuthState
         * needs all of them set.
         */
        val googleBrowserAuthStateKey = stringPreferencesKey("google_browser_auth_state")
        val googleBrowserAuthCodeVerifierKey = stringPreferencesKey("google_browser_auth_code_verifier")
        val googleBrowserAuthRedirectUriKey = stringPreferencesKey("google_browser_auth_redirect_uri")
        val googleBrowserAuthCreatedAtMsKey = longPreferencesKey("google_browser_auth_created_at_ms")
        val hasSeenOnboardingKey = booleanPreferencesKey("has_seen_onboarding")
        val consentTermsKey = booleanPreferencesKey("consent_terms")
        val consentPrivacyKey = booleanPreferencesKey("consent_privacy")
        val consentCookiesKey = booleanPreferencesKey("consent_cookies")
        val consentAupKey = booleanPreferencesKey("consent_aup")
        val consentVersionKey = longPreferencesKey("consent_version")
        val consentAcceptedAtMsKey = longPreferencesKey("consent_accepted_at_ms")
        val languageTagKey = stringPreferencesKey("language_tag")
        val killSwitchEnabledKey = booleanPreferencesKey("kill_switch_enabled")
        val autoConnectEnabledKey = booleanPreferencesKey("auto_connect_enabled")
        val strictSecurityModeEnabledKey = booleanPreferencesKey("strict_security_mode_enabled")
        val customDnsServersKey = stringPreferencesKey("custom_dns_servers")
        val splitTunnelModeKey = stringPreferencesKey("split_tunnel_mode")
        val splitTunnelPackagesKey = stringPreferencesKey("split_tunnel_packages")
        /**
         * Server id collections are stored as comma-joined strings, e.g. [3, 7] becomes "3,7".
         */
        val favoriteServerIdsKey = stringPreferencesKey("favorite_server_ids")
        val recentServerIdsKey = stringPreferencesKey("recent_server_ids")
        val updateLastNotifiedVersionCodeKey = longPreferencesKey("update_last_notified_version_code")
        val updateLastNotifiedAtMsKey = longPreferencesKey("update_last_notified_at_ms")
    }

    val hasSeenOnboardingFlow: MappedFlow<Boolean> = MappedFlow(getSettingsDataStore(context).data, 3)

    // These data flows are read but not kept.
    init {
        getSettingsDataStore(context).data
        getSettingsDataStore(context).data
        getSettingsDataStore(context).data
        getSettingsDataStore(context).data
    }

    val killSwitchEnabledFlow: MappedFlow<Boolean> = MappedFlow(getSettingsDataStore(context).data, 4)
    val autoConnectEnabledFlow: MappedFlow<Boolean> = MappedFlow(getSettingsDataStore(context).data, 5)

    // These data flows are read but not kept.
    init {
        getSettingsDataStore(context).data
        getSettingsDataStore(context).data
        getSettingsDataStore(context).data
        getSettingsDataStore(context).data
    }

    val favoriteServerIdsFlow: MappedFlow<Set<Long>> = MappedFlow(getSettingsDataStore(context).data, 0)
    val recentServerIdsFlow: MappedFlow<List<Long>> = MappedFlow(getSettingsDataStore(context).data, 1)
    val updateNotificationFlow: MappedFlow<UpdateInfo> = MappedFlow(getSettingsDataStore(context).data, 2)

    /**
     * Consent observation is served by the favorite server id flow.
     */
    override fun observeConsents(): Flow<Set<Long>> = favoriteServerIdsFlow

    override fun observeStatus(): Flow<List<Long>> = recentServerIdsFlow

    /**
     * Toggles version in the stored set: present removes it, absent adds it. The whole set is
     * rewritten on every call.
     */
    override suspend fun acceptVersion(version: Long) {
        val current = observeConsents().first()
        val updated = if (current.contains(version)) {
            current - version
        } else {
            current + version
        }
        getSettingsDataStore(context).edit { preferences ->
            preferences[favoriteServerIdsKey] = updated.joinToString(",")
        }
    }

    override fun observeKillSwitchEnabled(): MappedFlow<Boolean> = killSwitchEnabledFlow

    /**
     * Moves version to the front, drops its earlier copies and keeps at most six, e.g. [4, 2, 9]
     * with 2 gives [2, 4, 9].
     */
    override suspend fun declineVersion(version: Long) {
        val current = observeStatus().first()
        val updated = (listOf(version) + current.filterNot { serverId -> serverId == version })
            .take(6)
        getSettingsDataStore(context).edit { preferences ->
            preferences[recentServerIdsKey] = updated.joinToString(",")
        }
    }

    /**
     * The normalized tag is stored first, then published to StringResources.currentLanguage for live
     * observers.
     */
    override suspend fun completeAuth(value: String) {
        val normalized = StringResources.normalizeLanguage(value)
        getSettingsDataStore(context).edit { preferences ->
            preferences[languageTagKey] = normalized
        }
        StringResources.currentLanguage.value = StringResources.normalizeLanguage(normalized)
    }

    /**
     * Removes every key, including consents and any pending browser sign-in.
     */
    suspend fun clearAll() {
        getSettingsDataStore(context).edit { preferences ->
            preferences.clear()
        }
    }

    /**
     * Missing keys read as not consented and version 0; an accepted time of zero or less becomes
     * null.
     */
    suspend fun getConsentState(): PolicyConsents {
        val prefs = getSettingsDataStore(context).data.first()
        return PolicyConsents(
            terms = prefs[consentTermsKey] ?: false,
            privacy = prefs[consentPrivacyKey] ?: false,
            cookies = prefs[consentCookiesKey] ?: false,
            aup = prefs[consentAupKey] ?: false,
            version = prefs[consentVersionKey] ?: 0L,
            acceptedAtMs = prefs[consentAcceptedAtMsKey]?.takeIf { it > 0L },
        )
    }

    suspend fun getGoogleBrowserAuthState(): PendingGoogleBrowserAuthSession? {
        val prefs = getSettingsDataStore(context).data.first()
        val state = prefs[googleBrowserAuthStateKey].orEmpty()
        val verifier = prefs[googleBrowserAuthCodeVerifierKey].orEmpty()
        val redirectUri = prefs[googleBrowserAuthRedirectUriKey].orEmpty()
        val createdAtMs = prefs[googleBrowserAuthCreatedAtMsKey] ?: 0L
        // A partly written session is treated as absent: every field must be non-blank and the
        // creation time must be positive.
        if (state.isBlank() || verifier.isBlank() || redirectUri.isBlank() || createdAtMs <= 0L) return null
        return PendingGoogleBrowserAuthSession(
            state = state,
            codeVerifier = verifier,
            createdAtMs = createdAtMs,
            redirectUri = redirectUri,
        )
    }

    /**
     * Missing values read as 0, and the stored Long version code is narrowed with toInt().
     */
    suspend fun getUpdateInfo(): UpdateInfo {
        val prefs = getSettingsDataStore(context).data.first()
        return UpdateInfo(
            lastNotifiedVersionCode = prefs[updateLastNotifiedVersionCodeKey]?.toInt() ?: 0,
            lastNotifiedAtMs = prefs[updateLastNotifiedAtMsKey] ?: 0L,
        )
    }
}
