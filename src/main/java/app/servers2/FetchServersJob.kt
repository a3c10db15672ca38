/*
 * Loads the server list through the view model's repository, resetting uiState to Idle first. On
 * success it publishes SelectionSuccess and starts pinging the servers. On failure it publishes
 * SelectionError with a user message.
 */
package app.servers2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import errors.ErrorMessages
import app.servers.Idle
import app.servers.SelectionError
import app.servers.SelectionSuccess

class FetchServersJob(private val viewModel: ServersViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.uiState.value = Idle
        val result = runCatching { viewModel.repository.fetchServers() }
        result.onSuccess { servers ->
            viewModel.uiState.value = SelectionSuccess(servers)
            viewModel.pingAllServers(servers)
        }
        result.exceptionOrNull()?.let { t ->
            if (t is CancellationException) throw t
            viewModel.uiState.value = SelectionError(ErrorMessages.userMessage(t))
        }
    }
}
