package app.home

import app.text.StringResources

/**
 * Emits a message asking the user to connect the VPN before choosing a server.
 */
private suspend fun HomeViewModel.emitConnectFirstMessage() {
    mutableEvents.emit(Message(StringResources.fromString("Сначала подключите VPN, потом выберите сервер")))
}
