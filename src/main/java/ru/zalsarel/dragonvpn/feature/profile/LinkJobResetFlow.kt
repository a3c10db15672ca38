package ru.zalsarel.dragonvpn.feature.profile

import app.servers.SelectionSuccess

suspend fun LinkJobResetFlow(viewModel: ProfileViewModel, state: ProfileData) {
    // Stop polling first so a late poll cannot restore the link session after it is cleared.
    viewModel.activeJob?.cancel()
    // A failure here is ignored, and the state is reset anyway.
    runCatching { viewModel.userRepository.clearSession() }
    viewModel.uiState.value = SelectionSuccess(
        state.copy(
            linkSession = null,
            accountMergePreview = null,
            accountMergeInProgress = false
        )
    )
}
