/*
 * Emits the given text as a TextMessage on the view model's eventFlow.
 */
package ru.zalsarel.dragonvpn.feature.profile

suspend fun MessageEmitFlow(viewModel: ProfileViewModel, message: String) {
    viewModel.eventFlow.emit(TextMessage(message))
}
