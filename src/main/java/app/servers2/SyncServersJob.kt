package app.servers2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import errors.ErrorMessages
import app.servers.SelectionSuccess
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class SyncServersJob(
    private val repository: ServersViewModel,
    private val servers: List<VpnServer>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val result = runCatching { repository.repository.fetchServers() }
        result.onSuccess { updatedServers ->
            if (updatedServers.isNotEmpty()) {
                repository.uiState.value = SelectionSuccess(updatedServers)
                repository.pingAllServers(updatedServers)
            } else if (servers.isNotEmpty()) {
                repository.pingAllServers(servers)
            }
        }
        // On failure uiState stays as is; the error goes out as a message.
        val t = result.exceptionOrNull() ?: return
        if (t is CancellationException) throw t
        repository.pingRequests.emit(Message(ErrorMessages.userMessage(t)))
        if (servers.isNotEmpty()) {
            repository.pingAllServers(servers)
        }
    }
}
