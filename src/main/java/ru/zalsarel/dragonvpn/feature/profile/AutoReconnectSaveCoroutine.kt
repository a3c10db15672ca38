/*
 * Persists the auto-reconnect flag, shows it in the loaded profile state when one is passed, then
 * emits a localized on or off message.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.datastore.preferences.core.edit
import app.servers.SelectionSuccess
import app.settings.autoReconnectEditor as AutoReconnectWriter
import app.settings.getSettingsDataStore as getDragonDataStore2
import localization.localize as prepareText

internal suspend fun ProfileViewModel.saveAutoReconnect(
    enabled: Boolean,
    profileData: ProfileData?,
) {
    // The save comes first, so if the edit throws, neither the state nor the message is updated.
    getDragonDataStore2(settingsStore.context).edit(AutoReconnectWriter(enabled))
    profileData?.let {
        uiState.value = SelectionSuccess(it.copy(autoReconnectEnabled = enabled))
    }
    eventFlow.emit(
        ProfileEvents.Message(
            prepareText(
                if (enabled) {
                    "Автопереподключение включено"
                } else {
                    "Автопереподключение выключено"
                },
            ),
        ),
    )
}
