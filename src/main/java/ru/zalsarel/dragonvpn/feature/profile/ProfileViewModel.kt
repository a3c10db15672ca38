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
import repository.AuthRepository
import repository.UserRepository
import app.settings.SettingsRepository
import app.servers.Checking
import app.servers.PaymentState
import app.servers.SelectionSuccess

class ProfileViewModel(
    val userRepository: UserRepository,
    val authRepository: AuthRepository,
    val settingsStore: SettingsRepository,
) : ViewModel() {

    /**
     * The screen starts in Checking, so updateState and deleteAccount do nothing until a
     * SelectionSuccess with data arrives.
     */
    val uiState = MutableStateFlow<PaymentState<ProfileData>>(Checking)
    val state: StateFlow<PaymentState<ProfileData>> = uiState.asStateFlow()

    val eventFlow = MutableSharedFlow<ProfileEvents>()
    val events: SharedFlow<ProfileEvents> = eventFlow.asSharedFlow()

    var activeJob: Job? = null

    fun refresh() {
        viewModelScope.launch { loadProfile(this@ProfileViewModel) }
    }

    fun updateState(update: (ProfileData) -> ProfileData) {
        // Updates made before loading finishes, or after an error, are dropped rather than queued.
        val current = uiState.value as? SelectionSuccess<ProfileData> ?: return
        val data = current.data ?: return
        uiState.value = SelectionSuccess(update(data))
    }

    fun requestCode(login: String?) {
        viewModelScope.launch { requestLinkLoginCode(this@ProfileViewModel, login) }
    }

    fun completeLogin(
        login: String?,
        redirectUri: String,
        codeVerifier: String,
        loginType: String?,
    ) {
        viewModelScope.launch { completeLinkedLogin(this@ProfileViewModel, login, redirectUri, codeVerifier, loginType) }
    }

    fun deleteAccount(telegramId: Long) {
        val current = uiState.value as? SelectionSuccess<ProfileData> ?: return
        val data = current.data ?: return
        // A deletion or merge already running ends the call here, so repeated taps never start a
        // second one.
        if (data.accountMergeInProgress) return
        // Any job held in activeJob is cancelled before the deletion begins.
        activeJob?.cancel()
        // The flag is set synchronously, before launch, so a second call in the same frame already
        // sees it and returns early.
        uiState.value = SelectionSuccess(data.copy(accountMergeInProgress = true))
        viewModelScope.launch {
            loadDataForAnon(this@ProfileViewModel, telegramId, data)
        }
    }
}
