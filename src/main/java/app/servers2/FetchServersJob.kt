package app.servers2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import errors.ErrorMessages
import app.servers.Idle
import app.servers.SelectionError
import app.servers.SelectionSuccess

class FetchServersJob(private val repository: ServersViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val currentState = repository.uiState
        // Resetting to Idle first means a failed fetch leaves SelectionError, never the stale
        // list.
        currentState.value = Idle
        val result = runCatching { repository.repository.fetchServers() }
        result.onSuccess { servers ->
            repository.uiState.value = SelectionSuccess(servers)
            // Pings start only after the list is published.
            repository.pingAllServers(servers)
        }
        result.exceptionOrNull()?.let { t ->
            if (t is CancellationException) throw t
            repository.uiState.value = SelectionError(ErrorMessages.userMessage(t))
        }
    }
}
