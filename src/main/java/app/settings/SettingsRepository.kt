/*
 * Keeps app settings in the preferences DataStore returned by getSettingsDataStore(context), under
 * the keys in the companion object. Reads come two ways: MappedFlow properties built over the
 * store's data flow, each with its own integer argument, and one-shot getters that take
 * data.first(). Every write goes through edit, and id lists are stored as comma-joined strings.
 * Toggling a favorite reads the favorites flow and then writes, so it holds favoritesMutex, which,
 * being in the companion, is shared by all instances.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import localization.StringResources

public class SettingsRepository(
    val context: Context,
) : AuthSessionSource, PolicyConsentStore {
    companion object {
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
        val favoriteServerIdsKey = stringPreferencesKey("favorite_server_ids")
        val recentServerIdsKey = stringPreferencesKey("recent_server_ids")
        val updateLastNotifiedVersionCodeKey = longPreferencesKey("update_last_notified_version_code")
        val updateLastNotifiedAtMsKey = longPreferencesKey("update_last_notified_at_ms")
        val autoReconnectEnabledKey = booleanPreferencesKey("auto_reconnect_enabled")
        /**
         * Held in the companion, so one lock covers every SettingsRepository instance in the
         * process; only toggleFavorite takes it.
         */
        private val favoritesMutex = Mutex()
    }

    /**
     * Kotlin runs property initializers and init blocks in the order written, so this flow is
     * built before the first init block and killSwitchEnabledFlow after it.
     */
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
    val language: MappedFlow<String> = MappedFlow(getSettingsDataStore(context).data, 6)
    val advancedSettings: MappedFlow<VpnAdvancedSettings> = MappedFlow(getSettingsDataStore(context).data, 7)
    val autoReconnectEnabled: MappedFlow<Boolean> = MappedFlow(getSettingsDataStore(context).data, 8)
    val consentsSaved: MappedFlow<Boolean> = MappedFlow(getSettingsDataStore(context).data, 9)

    /** The server picked last is the head of the recent list. */
    val lastSelectedServerId: Flow<Long?> = recentServerIdsFlow.map { it.firstOrNull() }

    override fun favoriteIdsFlow(): Flow<Set<Long>> = favoriteServerIdsFlow

    override fun recentIdsFlow(): Flow<List<Long>> = recentServerIdsFlow

    /**
     * Toggles the server id in the stored set: present removes it, absent adds it. The whole set is
     * rewritten on every call.
     */
    override suspend fun toggleFavorite(serverId: Long) = favoritesMutex.withLock {
        // The snapshot is read under favoritesMutex, so two concurrent toggles run their read and
        // write one after the other and neither works from a set the other has already replaced.
        val current = favoriteIdsFlow().first()
        // e.g. with current {1, 5}, toggling 5 gives {1} and toggling 7 gives {1, 5, 7}.
        val updated = if (current.contains(serverId)) {
            current - serverId
        } else {
            current + serverId
        }
        // Stored as a comma-separated string, e.g. {1, 7} becomes "1,7".
        getSettingsDataStore(context).edit { preferences ->
            preferences[favoriteServerIdsKey] = updated.joinToString(",")
        }
        // edit returns the updated preferences, so Unit is the last value here so that withLock,
        // and with it this expression-bodied function, returns Unit instead.
        Unit
    }

    /**
     * Returns the same instance as the property, not a new flow.
     */
    fun observeKillSwitchEnabled(): MappedFlow<Boolean> = killSwitchEnabledFlow

    /**
     * Moves serverId to the front, drops its earlier copies and keeps at most six, e.g. [4, 2, 9]
     * with 2 gives [2, 4, 9].
     */
    override suspend fun addRecentServer(serverId: Long) {
        // Reads the current list without favoritesMutex; e.g. six stored ids not including
        // serverId become seven after the prepend, and take(6) drops the oldest.
        val current = recentIdsFlow().first()
        val updated = (listOf(serverId) + current.filterNot { id -> id == serverId })
            .take(6)
        // Same comma-joined format as favorites, in most-recent-first order.
        getSettingsDataStore(context).edit { preferences ->
            preferences[recentServerIdsKey] = updated.joinToString(",")
        }
    }

    /**
     * The normalized tag is stored first, then published to StringResources.currentLanguage for live
     * observers.
     */
    override suspend fun setLanguage(value: String) {
        // The stored tag is the normalized form, not the raw argument.
        val normalized = StringResources.normalizeLanguage(value)
        getSettingsDataStore(context).edit { preferences ->
            preferences[languageTagKey] = normalized
        }
        // Runs only after edit returns, so if the write throws, currentLanguage keeps its old
        // value.
        StringResources.currentLanguage.value = StringResources.normalizeLanguage(normalized)
    }

    /**
     * Overwrites the flag with the given value, so passing false marks onboarding as unseen again.
     */
    suspend fun setHasSeenOnboarding(seen: Boolean) {
        getSettingsDataStore(context).edit { preferences ->
            preferences[hasSeenOnboardingKey] = seen
        }
    }

    /**
     * Stores the four consent flags under policy version 1, the version getConsentState and
     * consentsSaved take as given, with the time of saving.
     */
    suspend fun saveConsents(terms: Boolean, privacy: Boolean, cookies: Boolean, aup: Boolean) {
        // All six keys are set in one edit, so readers see either the old consent record or the
        // full new one.
        getSettingsDataStore(context).edit { preferences ->
            preferences[consentTermsKey] = terms
            preferences[consentPrivacyKey] = privacy
            preferences[consentCookiesKey] = cookies
            preferences[consentAupKey] = aup
            preferences[consentVersionKey] = 1L
            // The clock is read inside the edit block, so the stored time is when the transaction
            // runs.
            preferences[consentAcceptedAtMsKey] = System.currentTimeMillis()
        }
    }

    /**
     * Writes all four session fields in one edit; getGoogleBrowserAuthState treats the session as
     * absent if any of them is missing.
     */
    suspend fun saveGoogleBrowserAuthState(session: PendingGoogleBrowserAuthSession) {
        getSettingsDataStore(context).edit { preferences ->
            preferences[googleBrowserAuthStateKey] = session.state
            preferences[googleBrowserAuthCodeVerifierKey] = session.codeVerifier
            preferences[googleBrowserAuthRedirectUriKey] = session.appRedirectUri
            preferences[googleBrowserAuthCreatedAtMsKey] = session.createdAtMs
        }
    }

    /**
     * Removes the same four keys, after which getGoogleBrowserAuthState returns null.
     */
    suspend fun clearGoogleBrowserAuthState() {
        getSettingsDataStore(context).edit { preferences ->
            preferences.remove(googleBrowserAuthStateKey)
            preferences.remove(googleBrowserAuthCodeVerifierKey)
            preferences.remove(googleBrowserAuthRedirectUriKey)
            preferences.remove(googleBrowserAuthCreatedAtMsKey)
        }
    }

    suspend fun saveUpdateNotification(versionCode: Int, notifiedAtMs: Long) {
        getSettingsDataStore(context).edit { preferences ->
            preferences[updateLastNotifiedVersionCodeKey] = versionCode.toLong()
            preferences[updateLastNotifiedAtMsKey] = notifiedAtMs
        }
    }

    suspend fun clearAll() {
        // Removes every key, consent, sign-in session and language included, so the getters below
        // return their defaults.
        getSettingsDataStore(context).edit { preferences ->
            preferences.clear()
        }
    }

    /**
     * Missing flags read as false and a missing version as 0; acceptedAtMs is null when absent or
     * not positive.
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

    /**
     * Missing strings become empty via orEmpty, so a session is returned only when all three are
     * non-blank and createdAtMs is positive; e.g. a stored state with no verifier gives null.
     */
    suspend fun getGoogleBrowserAuthState(): PendingGoogleBrowserAuthSession? {
        val prefs = getSettingsDataStore(context).data.first()
        val state = prefs[googleBrowserAuthStateKey].orEmpty()
        val verifier = prefs[googleBrowserAuthCodeVerifierKey].orEmpty()
        val redirectUri = prefs[googleBrowserAuthRedirectUriKey].orEmpty()
        val createdAtMs = prefs[googleBrowserAuthCreatedAtMsKey] ?: 0L
        if (state.isBlank() || verifier.isBlank() || redirectUri.isBlank() || createdAtMs <= 0L) return null
        return PendingGoogleBrowserAuthSession(
            state = state,
            codeVerifier = verifier,
            createdAtMs = createdAtMs,
            appRedirectUri = redirectUri,
        )
    }

    /**
     * Missing keys give 0 for both the version code and the time.
     */
    suspend fun getUpdateInfo(): UpdateInfo {
        val prefs = getSettingsDataStore(context).data.first()
        return UpdateInfo(
            lastNotifiedVersionCode = prefs[updateLastNotifiedVersionCodeKey]?.toInt() ?: 0,
            lastNotifiedAtMs = prefs[updateLastNotifiedAtMsKey] ?: 0L,
        )
    }
}
