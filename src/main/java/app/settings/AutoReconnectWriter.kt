package app.settings

import androidx.datastore.preferences.core.MutablePreferences

// Edit block storing whether a revoked VPN reconnects by itself from the last config.
fun autoReconnectEditor(enabled: Boolean): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[SettingsRepository.autoReconnectEnabledKey] = enabled
}
