/*
 * Emits a localized event telling the user this server is already selected.
 */
package app.home

import localization.StringResources

internal suspend fun HomeViewModel.emitServerAlreadySelected() {
    mutableEvents.emit(Message(StringResources.localize("Этот сервер уже выбран")))
}
