package app.home

import app.text.StringResources

/**
 * Emits a message saying the chosen server is already selected.
 */
private suspend fun HomeViewModel.emitServerAlreadySelected() {
    mutableEvents.emit(Message(StringResources.fromString("Этот сервер уже выбран")))
}
