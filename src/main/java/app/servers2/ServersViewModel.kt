package app.servers2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.servers.Checking
import app.servers.SelectionError
import app.servers.SelectionSuccess
import app.servers.ServerSelectionPrefs
import app.servers.ServerSelectionResult
import app.settings.PolicyConsentStore
import app.vpn2.VpnState
import app.vpn2.ServerRepository
import app.vpn2.VpnRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/**
 * Keeps the server list state and re-pings servers, fetching the list directly when the repository
 * has nothing usable.
 */
class ServersViewModel(
    private val repository: ServerRepository,
    private val serverSettingsStore: PolicyConsentStore,
    private val serverLoader: VpnRepository,
) : ViewModel() {

    val vpnRunning = VpnState.vpnRunning

    private val _uiState = MutableStateFlow<ServerSelectionResult>(Checking)
    val uiState = _uiState.asStateFlow()

    /**
     * With one buffer slot, tryEmit succeeds without a waiting collector, but a second request
     * while one is still buffered is dropped.
     */
    private val _pingRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val pingRequests = _pingRequests.asSharedFlow()

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    private val _pingProgress = MutableStateFlow(ServerSelectionPrefs())
    val pingProgress = _pingProgress.asStateFlow()

    init {
        viewModelScope.launch {
            // onStart lets combine emit without waiting for a ping request, and collectLatest
            // cancels an unfinished fetch, ping or delay whenever any input changes.
            repository.refreshPrefs()
                .flatMapLatest { repository.observeData(it) }
                .combine(_pingRequests.onStart { emit(Unit) }) { data, _ -> data }
                .combine(vpnRunning) { data, running -> data to running }
                .combine(serverLoader.awgObfuscationSettingsFlow()) { (data, running), obfsSettings ->
                    Triple(data, running, obfsSettings)
                }
                .collectLatest { (data, running, obfsSettings) ->
                    if (data.items.isEmpty() || data is SelectionError) {
                        // Used only when the repository returned no items or an error, so the
                        // screen is not left empty.
                        val fetchedServers = serverLoader.fetchServers(SettingsPrefs())
                            .map { list ->
                                list.map { server ->
                                    serverSettingsStore.applyOverrides(server, obfsSettings)
                                }
                            }

                        fetchedServers.onSuccess { servers ->
                            loadServers(servers)
                        }.onFailure {
                            // The error keeps the list from data only when data is a
                            // SelectionSuccess, otherwise it carries an empty list.
                            _uiState.value = SelectionError(
                                (data as? SelectionSuccess)?.data ?: emptyList(),
                                it.message,
                            )
                        }
                        return@collectLatest
                    }

                    _uiState.value = data

                    if (running) {
                        // Waits 8000 ms after a VPN start before deciding to re-ping, and a newer
                        // emission cancels this wait.
                        delay(8000)
                        if (data.items.any { server -> server.pingMs == 9999 } ||
                            data.items.any { server -> server.pingMs != null }.not()
                        ) {
                            loadServers(data.items)
                        }
                    }
                }
        }
    }

    /**
     * An empty list returns at once, so loading is never raised for it.
     */
    private suspend fun loadServers(servers: List<VpnServer>) {
        if (servers.isEmpty()) return
        _loading.value = true
        // All pings run in parallel. If one throws, the others are cancelled and the exception
        // propagates.
        val ping = coroutineScope {
            servers.map { server ->
                async {
                    val subnet = server
                        .subnet
                        .split("/")
                        .first()
                    server.id to pingHost(subnet)
                }
            }.awaitAll().toMap()
        }
        // Servers without a fresh measurement keep their previous ping.
        val existingServers = (_uiState.value as? SelectionSuccess)?.data ?: servers
        // Pings are matched by id, so results for ids not in the current list are discarded.
        val mergedServers = existingServers
            .map { server ->
                server.copy(
                    pingMs = ping[server.id] ?: server.pingMs,
                )
            }

        _uiState.value = SelectionSuccess(mergedServers)
        _loading.value = false
    }

}
