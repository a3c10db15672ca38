package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import java.util.Locale

// Edit block storing the advanced settings; unknown split tunnel modes are stored as "off".
fun advancedSettingsEditor(settings: VpnAdvancedSettings): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsRepository.AUTO_CONNECT_ENABLED_KEY] = settings.autoConnectEnabled
    preferences[SettingsRepository.STRICT_SECURITY_MODE_ENABLED_KEY] = settings.strictSecurityModeEnabled
    preferences[SettingsRepository.CUSTOM_DNS_SERVERS_KEY] = settings.customDnsServers.trim()
    preferences[SettingsRepository.SPLIT_TUNNEL_MODE_KEY] =
        when (settings.splitTunnelMode.lowercase(Locale.ROOT)) {
            "exclude" -> "exclude"
            "include" -> "include"
            else -> "off"
        }
    preferences[SettingsRepository.SPLIT_TUNNEL_PACKAGES_KEY] = settings.splitTunnelPackages.trim()
}
