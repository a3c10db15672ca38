/*
 * Immutable auth screen state; coroutines replace it through copy, which changes only the fields
 * they name.
 */
package auth

data class AuthUiState(
    val isRegister: Boolean = false,
    val email: String = "",
    val login: String = "",
    val password: String = "",
    val loading: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val telegramHint: String? = null,
    val pendingTelegramLink: String? = null,
    val savedConsentsAccepted: Boolean = false,
    val consentTerms: Boolean = false,
    val consentPrivacy: Boolean = false,
    val consentCookies: Boolean = false,
    val consentAup: Boolean = false,
    val recoveryEmail: String = "",
    val recoveryLoading: Boolean = false,
    val recoveryMessage: String? = null,
    val recoveryError: String? = null,
) {
    /**
     * True if consents were saved earlier or if all four toggles are on; for example, terms,
     * privacy and cookies on with aup off gives false.
     */
    val areConsentsAccepted: Boolean
        get() = savedConsentsAccepted || (
            consentTerms &&
                consentPrivacy &&
                consentCookies &&
                consentAup
            )
}
