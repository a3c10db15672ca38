/*
 * Starts linking a Telegram account. It requests a link code, stores the returned session in
 * uiState with the merge preview cleared, asks the UI to open the session's deep link, and runs
 * pollTelegramLink as the view model's active job.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.lifecycle.viewModelScope
import app.servers.SelectionSuccess
import kotlinx.coroutines.launch
import errors.ErrorMessages

suspend fun TelegramLinkFlow(viewModel: ProfileViewModel) {
    // Does nothing unless uiState already holds loaded data.
    val state = (viewModel.uiState.value as? SelectionSuccess)?.data ?: return
    val result = runCatching { viewModel.userRepository.requestTelegramLinkCode() }
    val session = result.getOrNull()
    if (session != null) {
        viewModel.uiState.value = SelectionSuccess(
            state.copy(
                linkSession = session,
                accountMergePreview = null,
                accountMergeInProgress = false
            )
        )
        viewModel.eventFlow.emit(OpenTelegramEvent(session.deepLink))
        // Stops any previous active job before the new poll takes its place.
        viewModel.activeJob?.cancel()
        viewModel.activeJob = viewModel.viewModelScope.launch { viewModel.pollTelegramLink(session) }
    } else {
        viewModel.eventFlow.emit(TextMessage(ErrorMessages.userMessage(result.exceptionOrNull()!!)))
    }
}
