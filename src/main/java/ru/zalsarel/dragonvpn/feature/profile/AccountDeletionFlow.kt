package ru.zalsarel.dragonvpn.feature.profile

import app.servers.SelectionSuccess

suspend fun AccountDeletionFlow(viewModel: ProfileViewModel, state: ProfileData) {
    // Open the dialog before the request so it stays visible while the call runs.
    viewModel.uiState.value = SelectionSuccess(state.copy(deleteAccountDialogOpen = true))
    runCatching {
        // Logout runs only if the deletion request did not throw.
        viewModel.userRepository.requestAccountDeletion()
        viewModel.authRepository.logout()
    }
        .onSuccess {
            viewModel.eventFlow.emit(TextMessage(StringResources.localize("Аккаунт удалён")))
            viewModel.eventFlow.emit(DismissEvent)
        }
        .onFailure {
            // Re-read the state, which may have changed during the request. Fall back to the
            // passed snapshot.
            val latestState = (viewModel.uiState.value as? SelectionSuccess)?.data ?: state
            viewModel.uiState.value = SelectionSuccess(
                latestState.copy(deleteAccountConfirmVisible = false, deleteAccountDialogOpen = false)
            )
            viewModel.eventFlow.emit(TextMessage(ErrorMessages.userMessage(it)))
        }
}
