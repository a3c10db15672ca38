package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.trackEvent
import app.connection.ConnectingState
import app.connection.ConnectionStateHolder
import app.connection.FailedState
import app.repository.AuthRepository
import app.repository.ServerRepository
import app.repository.UserRepository
import app.repository.VpnRepository
import app.settings.ServerSelectionSettingsStore
import app.settings.SettingsStore
import app.update.UpdateController
import app.util.toUserMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/**
 * Merges auth, dashboard, server list and last selected server id into one UI state. One-shot
 * effects such as connecting go out through events.
 */
class HomeViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val vpnRepository: VpnRepository,
    private val serversRepository: ServerRepository,
    private val updateController: UpdateController,
    private val settingsStore: SettingsStore,
    private val serverSelectionSettingsStore: ServerSelectionSettingsStore,
) : ViewModel() {
    private val _state = MutableStateFlow(HomeUiState())

    private var pendingJob: Job? = null

    /**
     * No replay and no buffer: an effect emitted while nothing collects is dropped, and emit
     * suspends until current collectors take it.
     */
    private val _events = MutableSharedFlow<HomeEffect>()

    val stateFlow: StateFlow<HomeUiState> = _state.asStateFlow()

    val events: SharedFlow<HomeEffect> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            authRepository.isAuthorized.collect { authed ->
                _state.value = _state.value.copy(isAuthed = authed)
            }
        }
        viewModelScope.launch {
            userRepository.dashboard.collect { snapshot ->
                _state.value = _state.value.copy(snapshot = snapshot)
            }
        }
        viewModelScope.launch {
            serversRepository.servers.collect { servers ->
                refreshPings(ArrayList(servers))
            }
        }
        viewModelScope.launch {
            serverSelectionSettingsStore.lastSelectedServerId.collect { id ->
                _state.value = _state.value.copy(selectedServerId = id)
            }
        }
        viewModelScope.launch {
            updateController.checkForUpdates()
        }
    }

    // Measures pings for the given servers and writes them into the current server list
    // (or into the given list when the state has none yet), keeping old pings where none was measured.
    private suspend fun refreshPings(servers: ArrayList<VpnServer>) {
        // An empty list leaves the state untouched, including servers and isPinging.
        if (servers.isEmpty()) return
        _state.value = _state.value.copy(isPinging = true)
        val pings: Map<Long, Int> = coroutineScope { measurePings(servers) }
        // Once the state holds servers, a new list only supplies pings for ids already present.
        // For example, pings {1: 40} turn server 1 from 90 to 40, and server 2, unmeasured, keeps
        // its old value.
        val current = _state.value.servers.ifEmpty { servers }
        _state.value = _state.value.copy(
            servers = current.map { server -> server.copy(pingMs = pings[server.id] ?: server.pingMs) },
            isPinging = false,
        )
    }

    // Fetches the connection config and hands it to the UI; failures go to the shared connection state.
    private suspend fun connect() {
        // Set before the network call so the UI shows connecting during the fetch.
        ConnectionStateHolder.set(ConnectingState)
        runCatching { vpnRepository.fetchConnectionConfig() }
            .onSuccess { config ->
                updateController.trackEvent("vpn_connect", _state.value.snapshot?.server?.id)
                _events.emit(ConnectVpnEffect(config))
            }
            .onFailure { error ->
                ConnectionStateHolder.set(FailedState(error.toUserMessage()))
            }
    }

    fun reconnectIfNeeded() {
        // Unauthorized calls return without touching the connection state.
        if (!_state.value.isAuthed) return
        // Each call launches its own connect, so repeated calls can overlap.
        viewModelScope.launch {
            connect()
        }
    }
}
