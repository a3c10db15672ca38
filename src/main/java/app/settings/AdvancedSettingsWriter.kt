package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import java.util.Locale

// Edit block storing the advanced settings; unknown split tunnel modes are stored as "off".
fun advancedSettingsEditor(settings: VpnAdvancedSettings): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsRepository.autoConnectEnabledKey] = settings.autoConnectEnabled
    preferences[SettingsRepository.strictSecurityModeEnabledKey] = settings.strictSecurityModeEnabled
    preferences[SettingsRepository.customDnsServersKey] = settings.customDnsServers.trim()
    preferences[SettingsRepository.splitTunnelModeKey] =
        when (settings.splitTunnelMode.lowercase(Locale.ROOT)) {
            "exclude" -> "exclude"
            "include" -> "include"
            else -> "off"
        }
    preferences[SettingsRepository.splitTunnelPackagesKey] = settings.splitTunnelPackages.trim()
}
