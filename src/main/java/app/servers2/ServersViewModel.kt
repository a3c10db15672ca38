/*
 * Holds the server screen's state: the server list, a loading flag, favorite and recent
 * selections, and one-shot notices. uiStateFlow derives the plain list from uiState and is empty
 * unless uiState holds a SelectionSuccess. User actions launch job objects in viewModelScope, each
 * given this view model. Pinging merges new measurements into the current list and sets loading
 * around the work.
 */
package app.servers2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.servers.Checking
import app.servers.SelectionSuccess
import app.servers.ServerSelectionPrefs
import app.servers.PaymentState
import app.settings.PolicyConsentStore
import app.vpn2.VpnState
import app.domain.ServerRepository
import app.home.pingAllServersJob
import domain.VpnRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class ServersViewModel(
    internal val repository: ServerRepository,
    internal val serverSettingsStore: PolicyConsentStore,
    internal val serverLoader: VpnRepository,
) : ViewModel() {

    val vpnRunning = VpnState.vpnRunning

    /** Written by the jobs: Idle, then the fetched list or the error. */
    val uiState = MutableStateFlow<PaymentState<List<VpnServer>>>(Checking)

    /** The listed servers, empty while none are loaded. */
    val uiStateFlow: StateFlow<List<VpnServer>> = uiState
        .map { (it as? SelectionSuccess)?.data ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * With a buffer of one, one emission succeeds without a waiting collector; while the buffer is
     * full, emit suspends and tryEmit returns false.
     */
    val notices = MutableSharedFlow<Notice>(extraBufferCapacity = 1)

    /** The texts of the notices, for the snackbar. */
    val messages: Flow<String> = notices.map { (it as Message).text }

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()
    val loadingFlow: StateFlow<Boolean> get() = loading

    private val _selectionPrefs = MutableStateFlow(ServerSelectionPrefs())
    val selectionPrefs = _selectionPrefs.asStateFlow()
    val selectionPrefsFlow: StateFlow<ServerSelectionPrefs> get() = selectionPrefs

    /**
     * Until both id flows have emitted once, selectionPrefs keeps the default; after that, a
     * change to either one rebuilds the pair.
     */
    init {
        viewModelScope.launch {
            combine(serverSettingsStore.favoriteIdsFlow(), serverSettingsStore.recentIdsFlow()) { favorites, recents ->
                ServerSelectionPrefs(favorites, recents)
            }.collect { _selectionPrefs.value = it }
        }
    }

    /** Fetches the list again, then pings it. */
    fun refresh() {
        viewModelScope.launch { FetchServersJob(this@ServersViewModel)(this) }
    }

    suspend fun pingAllServers(servers: List<VpnServer>) = loadServers(servers)

    /** Switches the VPN to [server]. */
    fun selectServer(server: VpnServer) {
        // Passes a snapshot of the list as it is at the click.
        viewModelScope.launch { SwitchServerJob(server, this@ServersViewModel, uiStateFlow.value)(this) }
    }

    fun toggleFavorite(server: VpnServer) {
        viewModelScope.launch { AcceptServerVersionJob(this@ServersViewModel, server)(this) }
    }

    private suspend fun loadServers(servers: List<VpnServer>) {
        // An empty list returns at once, leaving loading and uiState unchanged.
        if (servers.isEmpty()) return
        _loading.value = true
        val ping = try {
            pingAllServersJob(servers)
        } catch (e: Throwable) {
            _loading.value = false
            throw e
        }
        // Servers without a fresh measurement keep their previous ping.
        val existingServers = (uiState.value as? SelectionSuccess)?.data ?: servers
        // Merges into the stored list, or into the argument if no success is stored. For example,
        // with ping {a: 40} and a stored list of a (90) and b (120), a becomes 40 and b keeps 120.
        val mergedServers = existingServers
            .map { server ->
                server.copy(
                    pingMs = ping[server.id] ?: server.pingMs,
                )
            }

        uiState.value = SelectionSuccess(mergedServers)
        _loading.value = false
    }

}
