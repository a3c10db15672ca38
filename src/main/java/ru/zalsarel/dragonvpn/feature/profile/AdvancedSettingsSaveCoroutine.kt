/*
 * Writes the given advanced VPN settings into the settings DataStore of the view model's settings
 * store context, as one edit transaction.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.datastore.preferences.core.edit
import app.settings.advancedSettingsEditor as AdvancedSettingsWriter
import app.settings.VpnAdvancedSettings
import app.settings.getSettingsDataStore as getDragonDataStore2

/** Сохраняет advanced VPN settings */
internal suspend fun ProfileViewModel.saveAdvancedSettings(advancedSettings: VpnAdvancedSettings) {
    getDragonDataStore2(settingsStore.context).edit(AdvancedSettingsWriter(advancedSettings))
}
