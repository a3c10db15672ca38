/*
 * Refreshes the server list and keeps the previous one as a fallback. A non-empty fetch replaces
 * uiState and is pinged. An empty fetch or a failure leaves uiState alone and re-pings the
 * previous servers if there are any.
 */
package app.servers2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import errors.ErrorMessages
import app.servers.SelectionSuccess
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class SyncServersJob(
    private val viewModel: ServersViewModel,
    private val servers: List<VpnServer>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val result = runCatching { viewModel.repository.fetchServers() }
        result.onSuccess { updatedServers ->
            if (updatedServers.isNotEmpty()) {
                viewModel.uiState.value = SelectionSuccess(updatedServers)
                viewModel.pingAllServers(updatedServers)
            } else if (servers.isNotEmpty()) {
                viewModel.pingAllServers(servers)
            }
        }
        // After a successful fetch the job ends here.
        val t = result.exceptionOrNull() ?: return
        if (t is CancellationException) throw t
        // Failures other than cancellation are reported as a notice, not as an error state.
        viewModel.notices.emit(Message(ErrorMessages.userMessage(t)))
        if (servers.isNotEmpty()) {
            viewModel.pingAllServers(servers)
        }
    }
}
