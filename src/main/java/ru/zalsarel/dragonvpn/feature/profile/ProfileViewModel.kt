/*
 * Holds the profile screen state as a PaymentState of ProfileData in a state flow, and sends
 * one-off events such as logout through a shared flow. Most actions launch a helper in
 * viewModelScope and pass the view model itself, so the helper reads and writes uiState directly.
 * Quick UI edits such as dialogs and consent toggles go through updateState. updateState works
 * only in the success state with data, so these edits do nothing while the profile is loading or
 * has failed. deleteAccount sets accountMergeInProgress before it launches its work, so a repeated
 * call is refused until that flag is cleared.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.auth.AuthRepository
import app.repository.UserRepository
import app.settings.SettingsRepository
import app.servers.Checking
import app.servers.PaymentState
import app.servers.SelectionSuccess
import app.settings.VpnAdvancedSettings
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview

class ProfileViewModel(
    val userRepository: UserRepository,
    val authRepository: AuthRepository,
    val settingsStore: SettingsRepository,
) : ViewModel() {

    /**
     * Starts at Checking until a loader stores a result. The helpers given this view model
     * overwrite it directly.
     */
    val uiState = MutableStateFlow<PaymentState<ProfileData>>(Checking)
    val state: StateFlow<PaymentState<ProfileData>> = uiState.asStateFlow()

    /**
     * The flow has no replay, so an event emitted while no screen is collecting is dropped.
     */
    val eventFlow = MutableSharedFlow<ProfileEvents>()
    val events: SharedFlow<ProfileEvents> = eventFlow.asSharedFlow()

    /**
     * deleteAccount cancels whatever job is held here before it starts its own work.
     */
    var activeJob: Job? = null

    fun refresh() {
        viewModelScope.launch { DashboardLoader(this@ProfileViewModel).load() }
    }

    /**
     * Returns without a change unless the state is SelectionSuccess with non-null data. For
     * example, opening a dialog during Checking is ignored.
     */
    fun updateState(update: (ProfileData) -> ProfileData) {
        val current = uiState.value as? SelectionSuccess<ProfileData> ?: return
        val data = current.data ?: return
        uiState.value = SelectionSuccess(update(data))
    }

    fun requestCode(login: String?) {
        // A null login is sent on as an empty string.
        viewModelScope.launch { MessageEmitFlow(this@ProfileViewModel, login.orEmpty()) }
    }

    fun completeLogin(
        code: String,
        redirectUri: String,
        codeVerifier: String,
        state: String,
    ) {
        viewModelScope.launch { LinkAccountContinuation(this@ProfileViewModel, code, redirectUri, codeVerifier, state).run() }
    }

    fun deleteAccount(telegramId: Long) {
        val current = uiState.value as? SelectionSuccess<ProfileData> ?: return
        val data = current.data ?: return
        // A call made while a merge or delete is in progress returns here, so a double tap starts
        // only one operation.
        if (data.accountMergeInProgress) return
        activeJob?.cancel()
        // The flag is set before the launch, so an immediate second call already sees it and stops
        // at the guard above.
        uiState.value = SelectionSuccess(data.copy(accountMergeInProgress = true))
        viewModelScope.launch {
            ProfileLoadFlow(this@ProfileViewModel, telegramId, data)
        }
    }

    /**
     * Null in every state except a success that carries data.
     */
    internal val loaded: ProfileData?
        get() = (uiState.value as? SelectionSuccess<ProfileData>)?.data

    fun load() = refresh()

    /** Keeps the account the preview shows as current: the other one is merged into it. */
    fun mergeAccount(preview: AccountMergePreview) = AccountSwitchAction(this, preview, 0).invoke()

    /** Keeps the other account of the preview and signs in to it. */
    fun switchAccount(preview: AccountMergePreview) = AccountSwitchAction(this, preview, 1).invoke()

    fun createTelegramLink() {
        viewModelScope.launch { TelegramLinkFlow(this@ProfileViewModel) }
    }

    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
            eventFlow.emit(ProfileEvents.LoggedOut)
        }
    }

    fun openDeleteAccountDialog() = updateState { it.copy(deleteAccountDialogOpen = true) }

    fun dismissDeleteAccountDialog() = updateState { it.copy(deleteAccountDialogOpen = false) }

    fun openConsentDialog() = updateState { it.copy(consentDialogOpen = true) }

    /** Closing without accepting drops the pending choices: they start from the saved consents next time. */
    fun dismissConsentDialog() = updateState {
        it.copy(
            consentDialogOpen = false,
            pendingConsentTerms = it.consents.terms,
            pendingConsentPrivacy = it.consents.privacy,
            pendingConsentCookies = it.consents.cookies,
            pendingConsentAup = it.consents.aup,
        )
    }

    fun togglePendingTerms() = updateState { it.copy(pendingConsentTerms = !it.pendingConsentTerms) }

    fun togglePendingPrivacy() = updateState { it.copy(pendingConsentPrivacy = !it.pendingConsentPrivacy) }

    fun togglePendingCookies() = updateState { it.copy(pendingConsentCookies = !it.pendingConsentCookies) }

    fun togglePendingAup() = updateState { it.copy(pendingConsentAup = !it.pendingConsentAup) }

    fun acceptConsents() {
        val data = loaded ?: return
        // The helper gets the data as it was at the moment of the tap, including the pending
        // consent choices.
        viewModelScope.launch { ProfileConsentSaver(this@ProfileViewModel, data) }
    }

    fun setAutoReconnectOnDropEnabled(enabled: Boolean) {
        // Unlike acceptConsents, this does not stop when nothing is loaded, so a null data value
        // is passed on to the save.
        val data = loaded
        viewModelScope.launch { saveAutoReconnect(enabled, data) }
    }

    fun setAdvancedVpnSettings(settings: VpnAdvancedSettings) {
        // The screen shows the new settings at once, before the launched save finishes.
        updateState { it.copy(advancedSettings = settings) }
        viewModelScope.launch { saveAdvancedSettings(settings) }
    }
}
