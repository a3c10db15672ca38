/*
 * Backs a sign-in screen with one AuthUiState held in a MutableStateFlow, which the UI reads
 * through state, and one-off AuthEvent signals sent through a SharedFlow. Field setters and
 * toggles copy the current state. Registration, login, Telegram polling and the Google browser
 * callback each set loading, call AuthRepository, then clear loading and either show an error or
 * emit an event. Consent flags are saved through SettingsRepository once all four are given. The
 * stored flag is collected back into state from the first init block, and that block runs before
 * the second one, which starts checkSession.
 */
package auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.SettingsRepository
import android.net.Uri
import app.auth.AuthRepository
import localization.StringResources
import errors.ErrorMessages
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.zalsarel.dragonvpn.domain.models.UserProfile

class AuthViewModel(internal val repository: AuthRepository, internal val settingsStore: SettingsRepository) : ViewModel() {
    internal val uiState = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = uiState.asStateFlow()
    /**
     * With the default settings this flow has no replay and no buffer, so an event emitted while
     * nothing is collecting is dropped.
     */
    internal val events = MutableSharedFlow<AuthEvent>()
    val eventsFlow: SharedFlow<AuthEvent> = events.asSharedFlow()

    init {
        viewModelScope.launch { loadConsents() }
    }

    private suspend fun loadConsents() {
        // collect does not return while the stored flow stays active, so this coroutine lasts as
        // long as viewModelScope, and each stored value overwrites savedConsentsAccepted.
        settingsStore.consentsSaved.collect { saved ->
            uiState.value = uiState.value.copy(savedConsentsAccepted = saved)
        }
    }

    // Persists the consents only when all four were given and they are not stored yet.
    internal suspend fun applySettings(request: AuthUiState) {
        val shouldUpdate = !request.savedConsentsAccepted && request.consentTerms && request.consentPrivacy && request.consentCookies && request.consentAup
        if (shouldUpdate) {
            settingsStore.saveConsents(
                request.consentTerms,
                request.consentPrivacy,
                request.consentCookies,
                request.consentAup,
            )
            // Setting the flag right away stops a second call in the same session from saving
            // again before the stored flow emits.
            uiState.value = uiState.value.copy(savedConsentsAccepted = true)
        }
    }

    fun register(snapshot: AuthUiState) {
        viewModelScope.launch {
            val mail = snapshot.email
            val nick = snapshot.login
            val pass = snapshot.password
            val registerMode = snapshot.isRegister
            // The state is rebuilt from the snapshot, so edits made after the snapshot was taken
            // are overwritten.
            uiState.value = snapshot.copy(loading = true, message = null, error = null, telegramHint = null)
            runCatching {
                if (registerMode) {
                    // Consents are saved only after register returns without throwing; if saving
                    // throws, onFailure shows that error instead.
                    repository.register(mail.trim(), nick.trim(), pass).also { applySettings(snapshot) }
                } else {
                    repository.login(nick.trim(), pass)
                    // Login yields null, so onSuccess always takes the else branch for it.
                    null
                }
            }.onSuccess { registration ->
                if (registerMode && registration?.pendingVerification == true) {
                    uiState.value = state.value.copy(
                        isRegister = false,
                        email = registration.email.orEmpty().ifBlank { mail.trim() },
                        login = nick.trim(),
                        password = "",
                        loading = false,
                        message = StringResources.localize("Аккаунт создан. Мы отправили письмо со ссылкой активации. Подтвердите email и затем войдите в приложение."),
                        error = null,
                    )
                } else {
                    uiState.value = state.value.copy(loading = false, message = null)
                    // The event is emitted only after loading is cleared.
                    events.emit(AuthEvent.AccountMergePreviewRequested)
                }
            }.onFailure { e -> uiState.value = state.value.copy(loading = false, message = null, error = ErrorMessages.userMessage(e)) }
        }
    }

    fun telegramLogin(snapshot: AuthUiState) {
        viewModelScope.launch {
            uiState.value = state.value.copy(
                loading = true,
                message = null,
                error = null,
                telegramHint = StringResources.localize("Готовим вход через Telegram..."),
                pendingTelegramLink = null,
            )
            val session = runCatching { repository.startTelegramLogin() }
                .getOrElse { e ->
                    uiState.value = state.value.copy(loading = false, error = ErrorMessages.userMessage(e), telegramHint = null, pendingTelegramLink = null)
                    // Returning from launch ends the coroutine, so neither consents nor polling
                    // are reached when the session cannot start.
                    return@launch
                }
            // Consents are saved only once a Telegram session exists.
            applySettings(snapshot)
            uiState.value = state.value.copy(
                telegramHint = StringResources.localize("Подтвердите вход в Telegram, затем вернитесь в приложение."),
                pendingTelegramLink = session.deepLink,
            )
            var linkedProfile: UserProfile? = null
            // There are up to 45 polls with a 2,000 ms wait before each, so about 90 seconds pass
            // before the not-confirmed error appears.
            for (attempt in 0 until 45) {
                delay(2_000)
                linkedProfile = repository.fetchProfile(session.code)
                if (linkedProfile != null) break
            }
            if (linkedProfile != null) {
                uiState.value = state.value.copy(
                    loading = false,
                    telegramHint = null,
                    pendingTelegramLink = null,
                )
                events.emit(AuthEvent.AccountMergePreviewRequested)
            } else {
                uiState.value = state.value.copy(
                    loading = false,
                    error = StringResources.localize("Вход через Telegram не подтверждён. Попробуйте ещё раз."),
                    telegramHint = null,
                    pendingTelegramLink = null,
                )
            }
        }
    }

    fun showError(message: String) {
        // This also clears telegramHint but leaves pendingTelegramLink unchanged.
        uiState.value = state.value.copy(loading = false, message = null, error = message, telegramHint = null)
    }

    init {
        viewModelScope.launch { checkSession() }
    }

    fun submit() {
        val snapshot = state.value
        if (snapshot.isRegister) register(snapshot) else viewModelScope.launch { login(snapshot.email.trim(), snapshot.password, snapshot) }
    }

    /**
     * The current state is passed as the snapshot whose consents may be saved.
     */
    fun telegram() = telegramLogin(state.value)

    fun updateEmail(value: String) { uiState.value = uiState.value.copy(email = value) }

    fun updateLogin(value: String) { uiState.value = uiState.value.copy(login = value) }

    fun updatePassword(value: String) { uiState.value = uiState.value.copy(password = value) }

    /**
     * Only the mode and the feedback texts change; the entered fields and consents are kept.
     */
    fun toggleMode() { uiState.value = uiState.value.copy(isRegister = !uiState.value.isRegister, message = null, error = null) }

    fun toggleConsentTerms() { uiState.value = uiState.value.copy(consentTerms = !uiState.value.consentTerms) }

    fun toggleConsentPrivacy() { uiState.value = uiState.value.copy(consentPrivacy = !uiState.value.consentPrivacy) }

    fun toggleConsentCookies() { uiState.value = uiState.value.copy(consentCookies = !uiState.value.consentCookies) }

    fun toggleConsentAup() { uiState.value = uiState.value.copy(consentAup = !uiState.value.consentAup) }

    fun clearMessage() { uiState.value = uiState.value.copy(message = null) }

    fun updateRecoveryEmail(value: String) = setInput(value)

    fun requestPasswordReset() {
        val email = state.value.recoveryEmail.ifBlank { state.value.email }.trim()
        viewModelScope.launch { sendRecoveryEmail(email) }
    }

    /** The Google redirect (exampleapp://auth/google?code=…&state=…) is the only deep link signing in here. */
    fun handleAuthDeepLink(data: String) {
        val uri = Uri.parse(data)
        // Scheme, host and path must all match exactly; any other link is ignored without
        // feedback.
        if (uri.scheme == "exampleapp" && uri.host == "auth" && uri.path == "/google") handleGoogleCallback(uri)
    }

    fun handleGoogleCallback(uri: Uri) {
        val code = uri.getQueryParameter("code")
        // Within this method the local state holds the query value and hides the state property,
        // so the coroutine below reads uiState.
        val state = uri.getQueryParameter("state")
        if (code.isNullOrBlank() || state.isNullOrBlank()) {
            // The message comes from error_description first, then error, then the generic text
            // from ErrorMessages.
            showError(uri.getQueryParameter("error_description") ?: uri.getQueryParameter("error") ?: ErrorMessages.userMessage(null))
            return
        }
        viewModelScope.launch {
            uiState.value = uiState.value.copy(loading = true, message = null, error = null)
            runCatching { repository.completeGoogleBrowserLogin(code, state) }
                .onSuccess {
                    uiState.value = uiState.value.copy(loading = false)
                    // Success here emits Authorized rather than the merge preview that the other
                    // sign-in paths request.
                    events.emit(AuthEvent.Authorized)
                }
                .onFailure { e -> uiState.value = uiState.value.copy(loading = false, error = ErrorMessages.userMessage(e)) }
        }
    }

    fun setInput(value: String) {
        // Every edit clears the previous recovery message and error.
        uiState.value = uiState.value.copy(recoveryEmail = value, recoveryMessage = null, recoveryError = null)
    }

}
