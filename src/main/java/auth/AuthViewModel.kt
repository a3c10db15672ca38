package auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.SettingsRepository
import app.repository.AuthRepository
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

class AuthViewModel(private val repository: AuthRepository, private val settingsStore: SettingsRepository) : ViewModel() {
    private val uiState = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = uiState.asStateFlow()
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val events = MutableSharedFlow<AuthEvent>()
    val stateFlow: SharedFlow<AuthEvent> = events.asSharedFlow()

    init {
        viewModelScope.launch { loadConsents() }
    }

    private suspend fun loadConsents() {
        // collect does not return while the flow stays active, which is why it runs in its own
        // launched coroutine.
        settingsStore.consentsSaved.collect { saved ->
            uiState.value = uiState.value.copy(savedConsentsAccepted = saved)
        }
    }

    // Persists the consents only when all four were given and they are not stored yet.
    private suspend fun applySettings(request: AuthUiState) {
        val shouldUpdate = !request.savedConsentsAccepted && request.consentTerms && request.consentPrivacy && request.consentCookies && request.consentAup
        if (shouldUpdate) {
            settingsStore.saveConsents(
                request.consentTerms,
                request.consentPrivacy,
                request.consentCookies,
                request.consentAup,
            )
            uiState.value = uiState.value.copy(savedConsentsAccepted = true)
        }
    }

    fun register(snapshot: AuthUiState) {
        viewModelScope.launch {
            val mail = snapshot.email
            val nick = snapshot.login
            val pass = snapshot.password
            val registerMode = snapshot.isRegister
            // The caller's snapshot becomes the whole state, so its field values replace the
            // current ones.
            uiState.value = snapshot.copy(busy = true, infoMessage = null, error = null, setupMessage = null)
            runCatching {
                if (registerMode) {
                    // Consents are saved only after registration succeeds. If saving throws, the
                    // failure branch shows it as a registration error.
                    repository.register(mail.trim(), nick.trim(), pass).also { applySettings(snapshot) }
                } else {
                    repository.login(nick.trim(), pass)
                    // Login yields null, so success always takes the branch that requests the
                    // merge preview.
                    null
                }
            }.onSuccess { registration ->
                if (registerMode && registration?.pendingVerification == true) {
                    // The account awaits email verification. The screen switches to login mode and
                    // clears the password. The email falls back to the trimmed input when the
                    // server returns none or blank.
                    uiState.value = state.value.copy(
                        isRegister = false,
                        email = registration.email.orEmpty().ifBlank { mail.trim() },
                        login = nick.trim(),
                        password = "",
                        busy = false,
                        infoMessage = StringResources.localize("Аккаунт создан. Мы отправили письмо со ссылкой активации. Подтвердите email и затем войдите в приложение."),
                        error = null,
                    )
                } else {
                    uiState.value = state.value.copy(busy = false, infoMessage = null)
                    events.emit(AuthEvent.AccountMergePreviewRequested)
                }
            }.onFailure { e -> uiState.value = state.value.copy(busy = false, infoMessage = null, error = ErrorMessages.userMessage(e)) }
        }
    }

    fun telegramLogin(snapshot: AuthUiState) {
        viewModelScope.launch {
            uiState.value = state.value.copy(
                busy = true,
                infoMessage = null,
                error = null,
                setupMessage = StringResources.localize("Готовим вход через Telegram..."),
                connectCode = null,
            )
            val session = runCatching { repository.startTelegramLogin() }
                .getOrElse { e ->
                    uiState.value = state.value.copy(busy = false, error = ErrorMessages.userMessage(e), setupMessage = null, connectCode = null)
                    return@launch
                }
            // Consents are stored only after the Telegram session was started. If starting it
            // fails, the early return skips saving.
            applySettings(snapshot)
            uiState.value = state.value.copy(
                setupMessage = StringResources.localize("Подтвердите вход в Telegram, затем вернитесь в приложение."),
                connectCode = session.deepLink,
            )
            var linkedProfile: UserProfile? = null
            // Polls up to 45 times at 2-second intervals, so about 90 seconds, before giving up. A
            // null profile means Telegram has not confirmed the login yet.
            for (attempt in 0 until 45) {
                delay(2_000)
                linkedProfile = repository.fetchProfile(session.code)
                if (linkedProfile != null) break
            }
            if (linkedProfile != null) {
                uiState.value = state.value.copy(
                    busy = false,
                    setupMessage = null,
                    connectCode = null,
                )
                events.emit(AuthEvent.AccountMergePreviewRequested)
            } else {
                uiState.value = state.value.copy(
                    busy = false,
                    error = StringResources.localize("Вход через Telegram не подтверждён. Попробуйте ещё раз."),
                    setupMessage = null,
                    connectCode = null,
                )
            }
        }
    }

    fun showError(message: String) {
        uiState.value = state.value.copy(busy = false, infoMessage = null, error = message, setupMessage = null)
    }

    fun setInput(value: String) {
        // Clears the preview and error so results for older input are not shown.
        uiState.value = uiState.value.copy(configInput = value, configPreview = null, configError = null)
    }

}
