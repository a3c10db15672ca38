/*
 * Deletes the user's account from the profile screen. deleteAccount hands the loaded profile data
 * to AccountDeletionFlow in the view model scope, which marks deletion as running, sends the
 * deletion request, logs out, and reports the outcome on eventFlow.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.lifecycle.viewModelScope
import app.servers.SelectionSuccess
import kotlinx.coroutines.launch
import errors.ErrorMessages
import localization.StringResources

suspend fun AccountDeletionFlow(viewModel: ProfileViewModel, state: ProfileData) {
    // Mark the deletion running before the request, so the dialog's buttons stay disabled meanwhile.
    viewModel.uiState.value = SelectionSuccess(state.copy(deleteAccountInProgress = true))
    runCatching {
        // Logout runs only after the deletion request returns without throwing, and a throw from
        // either call goes to onFailure.
        viewModel.userRepository.requestAccountDeletion()
        viewModel.authRepository.logout()
    }
        .onSuccess {
            viewModel.eventFlow.emit(TextMessage(StringResources.localize("Аккаунт удалён")))
            viewModel.eventFlow.emit(DismissEvent)
        }
        .onFailure {
            // Uses the current uiState data, since it may have changed while the requests were
            // suspended, and falls back to the captured state when uiState no longer holds
            // SelectionSuccess.
            val latestState = (viewModel.uiState.value as? SelectionSuccess)?.data ?: state
            viewModel.uiState.value = SelectionSuccess(
                latestState.copy(deleteAccountInProgress = false, deleteAccountDialogOpen = false)
            )
            viewModel.eventFlow.emit(TextMessage(ErrorMessages.userMessage(it)))
        }
}

/** The delete dialog's confirm: the deletion request, then logout. */
fun ProfileViewModel.deleteAccount() {
    val data = loaded ?: return
    viewModelScope.launch { AccountDeletionFlow(this@deleteAccount, data) }
}
