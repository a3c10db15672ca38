package app.home

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vpn2.ConnectingState
import app.vpn2.Failed
import app.vpn2.VpnState
import app.vpn2.ServiceLauncher
import app.settings.VpnRuntimeStore
import kotlinx.coroutines.flow.first
import localization.StringResources
import app.state.DispatchHolder
import app.auth.AuthRepository
import app.domain.ServerRepository
import app.repository.UserRepository
import domain.VpnRepository
import app.settings.SettingsRepository as ServerSelectionSettingsStore
import app.settings.SettingsRepository as SettingsStore
import app.update.UpdateAnalytics as UpdateController
import errors.ErrorMessages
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
    internal val authRepository: AuthRepository,
    internal val userRepository: UserRepository,
    internal val vpnRepository: VpnRepository,
    internal val serversRepository: ServerRepository,
    internal val updateController: UpdateController,
    internal val settingsStore: SettingsStore,
    internal val serverSelectionSettingsStore: ServerSelectionSettingsStore,
) : ViewModel() {
    internal val _state = MutableStateFlow(HomeUiState())

    private var pendingJob: Job? = null

    /**
     * No replay and no buffer: an effect emitted while nothing collects is dropped, and emit
     * suspends until current collectors take it.
     */
    internal val _events = MutableSharedFlow<HomeEffect>()

    val stateFlow: StateFlow<HomeUiState> = _state.asStateFlow()

    val events: SharedFlow<HomeEffect> = _events.asSharedFlow()

    init {
        // Signing in loads the dashboard, then the servers; the VPN status, traffic and the
        // favourite/recent ids are mirrored into the state.
        viewModelScope.launch { collectTrafficFlowJob(this@HomeViewModel) }
        viewModelScope.launch { collectStatusFlowJob(this@HomeViewModel) }
        viewModelScope.launch { collectSecondaryFlowJob(this@HomeViewModel) }
        viewModelScope.launch { combineLoadingFlowsJob(this@HomeViewModel) }
        viewModelScope.launch {
            settingsStore.language.collect { tag -> _state.value = _state.value.copy(languageTag = tag) }
        }
        viewModelScope.launch {
            serverSelectionSettingsStore.lastSelectedServerId.collect { id ->
                _state.value = _state.value.copy(selectedServerId = id)
            }
        }
    }

    // Measures pings for the given servers and writes them into the current server list
    // (or into the given list when the state has none yet), keeping old pings where none was measured.
    private suspend fun refreshPings(servers: ArrayList<VpnServer>) {
        // An empty list leaves the state untouched, including servers and isPinging.
        if (servers.isEmpty()) return
        _state.value = _state.value.copy(pinging = true)
        val pings: Map<Long, Int?> = coroutineScope { pingAllServersJob(servers) }
        // Once the state holds servers, a new list only supplies pings for ids already present.
        // For example, pings {1: 40} turn server 1 from 90 to 40, and server 2, unmeasured, keeps
        // its old value.
        val current = _state.value.servers.ifEmpty { servers }
        _state.value = _state.value.copy(
            servers = current.map { server -> server.copy(pingMs = pings[server.id] ?: server.pingMs) },
            pinging = false,
        )
    }

    // Fetches the connection config and hands it to the UI; failures go to the shared connection state.
    internal suspend fun connect() {
        // Set before the network call so the UI shows connecting during the fetch.
        VpnState.setStatus(ConnectingState)
        runCatching { vpnRepository.getSingBoxConfig() }
            .onSuccess { config ->
                updateController.logEvent("vpn_connect", _state.value.snapshot?.server?.id, emptyMap())
                _events.emit(StartNativeVpn(config))
            }
            .onFailure { error ->
                VpnState.setStatus(Failed(ErrorMessages.userMessage(error)))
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

    internal val mutableState: MutableStateFlow<HomeUiState> get() = _state

    internal val mutableEvents: MutableSharedFlow<HomeEffect> get() = _events

    val state: StateFlow<HomeUiState> get() = stateFlow

    val effects: SharedFlow<HomeEffect> get() = events

    /** Loads the dashboard; without [force] a load already running is not repeated. */
    fun load(force: Boolean) {
        if (!force && pendingJob?.isActive == true) return
        pendingJob = viewModelScope.launch { refreshDashboard() }
    }

    suspend fun loadServers(selectedId: Long? = null) = loadServersJob(this, selectedId)

    suspend fun updateServerPings(servers: List<VpnServer>) = refreshPings(ArrayList(servers))

    /** Pings the listed servers again. */
    fun requestPing() {
        viewModelScope.launch { refreshPings(ArrayList(_state.value.servers)) }
    }

    fun refreshPings() = requestPing()

    fun clearMessages() {
        _state.value = _state.value.copy(error = null, trialMessage = null)
    }

    /** The connect button: a stop while the VPN runs, else the update check, then the config for the VPN service. */
    fun requestConnect() {
        viewModelScope.launch {
            if (VpnState.vpnRunning.value) disconnectLogCollector(this@HomeViewModel)
            else updateCheckCollector(this@HomeViewModel)
        }
    }

    fun toggleLanguage() {
        val next = if (_state.value.languageTag == "en") "ru" else "en"
        _state.value = _state.value.copy(languageTag = next)
        viewModelScope.launch { FetchServerJob(this@HomeViewModel, next)(this) }
    }

    fun toggleServerFavorite(server: VpnServer) {
        viewModelScope.launch { ServerActionJob(this@HomeViewModel, server)(this) }
    }

    fun activateTrial() {
        viewModelScope.launch { activateTrialJob(this@HomeViewModel) }
    }

    /** Switches the running VPN to [server]: "connect first" when it is not running, "already selected" when it is the current one. */
    fun connectWithoutDisconnect(server: VpnServer) {
        if (!server.isActive) return
        viewModelScope.launch {
            val current = _state.value
            when {
                !VpnState.vpnRunning.value -> emitConnectFirstMessage()
                current.servers.any { it.id == server.id && it.selected } || current.snapshot?.server?.id == server.id ->
                    emitServerAlreadySelected()
                else -> SwitchServerJob(this@HomeViewModel, server, current)(this)
            }
        }
    }

    /**
     * Hands the connect effects to the VPN service while the screen collects them: the config is
     * saved, then the service starts at once when the VPN consent is given, else after the consent
     * screen that [onPermission] opens; a stop stops the service; messages are shown.
     */
    suspend fun reconnect(
        context: Context,
        serviceLauncher: ServiceLauncher,
        runtimeStore: VpnRuntimeStore,
        onPermission: (PendingVpnConnectLaunch) -> Unit,
    ) {
        effects.collect { effect ->
            when (effect) {
                is StartNativeVpn -> {
                    runtimeStore.saveConfig(effect.config)
                    // Strict mode refuses the start on a device that fails the integrity check.
                    if (settingsStore.advancedSettings.first().strictSecurityModeEnabled &&
                        DispatchHolder(context.applicationContext).checkDeviceIntegrity().isCompromised()
                    ) {
                        VpnState.setStatus(Failed(StringResources.localize("Строгая защита включена: VPN не запускается на небезопасном устройстве")))
                        return@collect
                    }
                    val consent = VpnService.prepare(context)
                    if (consent != null) {
                        onPermission(PendingVpnConnectLaunch(consent, effect.config))
                    } else {
                        serviceLauncher.startPendingVpn(PendingVpnConnectLaunch(Intent(), effect.config), fromPermission = false)
                    }
                }
                HomeEffect.StopNativeVpn -> runCatching { serviceLauncher.stop() }
                    .onFailure { VpnState.setStatus(Failed(ErrorMessages.userMessage(it))) }
                is Message -> Toast.makeText(context, effect.text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
