/*
 * Abandons an account-link attempt. dismissAccountMerge passes the loaded data to
 * LinkJobResetFlow, which cancels the active job, clears the session and resets the link and merge
 * fields in uiState.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.lifecycle.viewModelScope
import app.servers.SelectionSuccess
import kotlinx.coroutines.launch

suspend fun LinkJobResetFlow(viewModel: ProfileViewModel, state: ProfileData) {
    viewModel.activeJob?.cancel()
    // A failure here is swallowed, so the local reset still happens.
    runCatching { viewModel.userRepository.clearSession() }
    viewModel.uiState.value = SelectionSuccess(
        state.copy(
            linkSession = null,
            accountMergePreview = null,
            accountMergeInProgress = false
        )
    )
}

/** Cancels the merge the preview offers: the link poll stops and the dialog closes. */
fun ProfileViewModel.dismissAccountMerge() {
    val data = loaded ?: return
    viewModelScope.launch { LinkJobResetFlow(this@dismissAccountMerge, data) }
}
