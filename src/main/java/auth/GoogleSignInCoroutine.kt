/*
 * Asks the repository for a Google auth URL and hands it to the UI as a browser-opening event.
 */
package auth

import errors.ErrorMessages

suspend fun AuthViewModel.signInWithGoogle() {
    uiState.value = uiState.value.copy(loading = true, message = null, error = null, telegramHint = null)
    runCatching {
        repository.getGoogleAuthUrl("exampleapp://auth/google")
    }.onSuccess { url ->
        uiState.value = uiState.value.copy(loading = false)
        // Loading is cleared before the event is emitted, so the screen is idle when the browser
        // opens.
        events.emit(AuthUiEvent.OpenGoogleBrowser(url))
    }.onFailure { error ->
        uiState.value = uiState.value.copy(loading = false, error = ErrorMessages.userMessage(error))
    }
}
