package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import localization.StringResources

/**
 * One SettingsRepository value read from each preferences snapshot; [kind] picks the value.
 * Missing keys read as their defaults: false, empty, "off", language "ru".
 */
@Suppress("UNCHECKED_CAST")
class MappedFlow<T>(source: Flow<Preferences>, kind: Int) : Flow<T> by source.map({ read(it, kind) as T }) {
    companion object {
        private fun read(prefs: Preferences, kind: Int): Any? = with(SettingsRepository) {
            when (kind) {
                0 -> ids(prefs[favoriteServerIdsKey]).toSet()
                1 -> ids(prefs[recentServerIdsKey])
                2 -> UpdateInfo(
                    lastNotifiedVersionCode = prefs[updateLastNotifiedVersionCodeKey]?.toInt() ?: 0,
                    lastNotifiedAtMs = prefs[updateLastNotifiedAtMsKey] ?: 0L,
                )
                3 -> prefs[hasSeenOnboardingKey] ?: false
                4 -> prefs[killSwitchEnabledKey] ?: false
                5 -> prefs[autoConnectEnabledKey] ?: false
                6 -> StringResources.normalizeLanguage(prefs[languageTagKey])
                7 -> VpnAdvancedSettings(
                    autoConnectEnabled = prefs[autoConnectEnabledKey] ?: false,
                    strictSecurityModeEnabled = prefs[strictSecurityModeEnabledKey] ?: false,
                    customDnsServers = prefs[customDnsServersKey].orEmpty(),
                    splitTunnelMode = prefs[splitTunnelModeKey] ?: "off",
                    splitTunnelPackages = prefs[splitTunnelPackagesKey].orEmpty(),
                )
                8 -> prefs[autoReconnectEnabledKey] ?: false
                // The same rule as the sign-in screen's check: all four given, version 1 or later.
                else -> (prefs[consentTermsKey] ?: false) && (prefs[consentPrivacyKey] ?: false) &&
                    (prefs[consentCookiesKey] ?: false) && (prefs[consentAupKey] ?: false) &&
                    (prefs[consentVersionKey] ?: 0L) >= 1L
            }
        }

        // "3,7" gives [3, 7]; blank or unreadable parts are skipped.
        private fun ids(joined: String?): List<Long> =
            joined.orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
    }
}
