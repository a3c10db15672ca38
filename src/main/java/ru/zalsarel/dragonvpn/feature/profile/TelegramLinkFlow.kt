package ru.zalsarel.dragonvpn.feature.profile

import androidx.lifecycle.viewModelScope
import app.servers.SelectionSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun TelegramLinkFlow(viewModel: ProfileViewModel) {
    val state = (viewModel.uiState.value as? SelectionSuccess)?.data ?: return
    val result = runCatching { viewModel.userRepository.getTelegramLinkSession() }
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
        // Cancel any earlier poll so only one job polls and writes link state at a time.
        viewModel.activeJob?.cancel()
        viewModel.activeJob = viewModel.viewModelScope.launch {
            // Poll up to 60 times, 2 s apart, so about 120 s in total. A failed poll is ignored
            // and the next one runs.
            repeat(60) {
                delay(2_000)
                runCatching { viewModel.userRepository.getTelegramLinkSession(session.linkToken) }
                    .onSuccess {
                        // Update the screen only when a merge is required and a preview is
                        // present. Each update copies the snapshot taken at the start.
                        if (it.status == TelegramLinkStatus.MERGE_REQUIRED && it.mergePreview != null) {
                            viewModel.uiState.value = SelectionSuccess(
                                state.copy(
                                    linkSession = it,
                                    accountMergePreview = it.mergePreview
                                )
                            )
                        }
                    }
            }
        }
    } else {
        viewModel.eventFlow.emit(TextMessage(ErrorMessages.userMessage(result.exceptionOrNull()!!)))
    }
}
