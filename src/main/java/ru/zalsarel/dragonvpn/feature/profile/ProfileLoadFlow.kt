/*
 * Runs the account merge for the given user id. On success it announces the merge and calls
 * refresh. On failure it clears the merge-in-progress flag and shows the error.
 */
package ru.zalsarel.dragonvpn.feature.profile

import app.servers.SelectionSuccess
import errors.ErrorMessages
import localization.StringResources

suspend fun ProfileLoadFlow(viewModel: ProfileViewModel, userId: Long, state: ProfileData) {
    runCatching { viewModel.userRepository.executeAccountMerge(userId) }
        .onSuccess {
            viewModel.eventFlow.emit(TextMessage(StringResources.localize("Аккаунты объединены")))
            viewModel.refresh()
        }
        .onFailure {
            // Uses the latest uiState data, since it may have changed during the merge call, with
            // the passed state as fallback.
            val latestState = (viewModel.uiState.value as? SelectionSuccess)?.data ?: state
            viewModel.uiState.value = SelectionSuccess(latestState.copy(accountMergeInProgress = false))
            viewModel.eventFlow.emit(TextMessage(ErrorMessages.userMessage(it)))
        }
}
