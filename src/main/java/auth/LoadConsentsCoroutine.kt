/*
 * Restores stored consents into the UI state when they are complete.
 */
package auth

import app.settings.PolicyConsents

suspend fun AuthViewModel.loadConsents() {
    // A failed read or a null result falls back to a default PolicyConsents.
    val consents = runCatching { settingsStore.getConsentState() }.getOrNull() ?: PolicyConsents()
    // Needs all four flags plus a version of at least 1; version 0 with every flag true changes
    // nothing.
    if (consents.terms && consents.privacy && consents.cookies && consents.aup && consents.version >= 1L) {
        uiState.value = uiState.value.copy(
            savedConsentsAccepted = true,
            consentTerms = true,
            consentPrivacy = true,
            consentCookies = true,
            consentAup = true,
        )
    }
}
