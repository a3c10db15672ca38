/*
 * Requests a password recovery email and reports the outcome in the recovery fields, kept apart
 * from the main login message and error.
 */
package auth

import errors.ErrorMessages
import localization.StringResources

suspend fun AuthViewModel.sendRecoveryEmail(email: String) {
    // Clearing the old message and error first keeps only one outcome visible per attempt.
    uiState.value = uiState.value.copy(recoveryLoading = true, recoveryMessage = null, recoveryError = null)
    runCatching { repository.sendRecoveryEmail(email) }
        .onSuccess {
            // The email is stored only on success, together with a confirmation text passed
            // through StringResources.localize.
            uiState.value = uiState.value.copy(
                recoveryEmail = email,
                recoveryLoading = false,
                recoveryMessage = StringResources.localize("Мы отправили письмо со ссылкой для сброса пароля. Проверьте почту и папку Спам."),
            )
        }
        .onFailure { error ->
            uiState.value = uiState.value.copy(recoveryLoading = false, recoveryError = ErrorMessages.userMessage(error))
        }
}
