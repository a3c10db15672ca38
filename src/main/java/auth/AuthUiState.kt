package auth

data class AuthUiState(
    val isRegister: Boolean,
    val email: String,
    val login: String,
    val password: String,
    val loading: Boolean,
    val message: String?,
    val error: String?,
    val telegramHint: String?,
    val pendingTelegramLink: String?,
    val savedConsentsAccepted: Boolean,
    val consentTerms: Boolean,
    val consentPrivacy: Boolean,
    val consentCookies: Boolean,
    val consentAup: Boolean,
    val recoveryEmail: String,
    val recoveryLoading: Boolean,
    val recoveryMessage: String?,
    val recoveryError: String?,
) {
    /**
     * True when consents were saved earlier; otherwise all four checkboxes must be ticked, and any
     * unticked one keeps it false.
     */
    val areConsentsAccepted: Boolean
        get() = savedConsentsAccepted || (
            consentTerms &&
                consentPrivacy &&
                consentCookies &&
                consentAup
            )
}
