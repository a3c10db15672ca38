/*
 * Emits a localized event asking the user to connect before choosing a server.
 */
package app.home

import localization.StringResources

internal suspend fun HomeViewModel.emitConnectFirstMessage() {
    mutableEvents.emit(Message(StringResources.localize("Сначала подключите VPN, потом выберите сервер")))
}
