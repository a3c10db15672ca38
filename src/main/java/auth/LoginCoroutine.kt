/*
 * Logs in, applies settings from the given initial state, then signals the UI to show the account
 * merge preview.
 */
package auth

import errors.ErrorMessages

suspend fun AuthViewModel.login(
    email: String,
    password: String,
    initialState: AuthUiState,
) {
    uiState.value = uiState.value.copy(loading = true, message = null, error = null, telegramHint = null)
    runCatching {
        repository.login(email = email, password = password)
        // Runs only after login returns; a throw from either step takes the failure branch with a
        // user-facing message.
        applySettings(initialState)
        Unit
    }.onSuccess {
        uiState.value = uiState.value.copy(loading = false)
        events.emit(AuthUiEvent.AccountMergePreviewContent)
    }.onFailure { error ->
        uiState.value = uiState.value.copy(loading = false, error = ErrorMessages.userMessage(error))
    }
}
