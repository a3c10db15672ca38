/*
 * Switches the active server by marking it as switching in the UI state, resolving it through the
 * repository and passing the sing-box config and its host to OutboundSelector.select on the IO
 * dispatcher. On success it records the server as recent, updates the state and emits a message.
 * On failure it clears the marker and emits an error message, and it rethrows coroutine
 * cancellation instead of reporting it.
 */
package app.home

import localization.StringResources
import app.payment.util.ServerListUtils
import app.vpn2.OutboundSelector
import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** Switches to [server] and reports the outcome through the UI state and events. */
internal class SwitchServerJob(
    private val viewModel: HomeViewModel,
    private val server: VpnServer,
    private val cachedState: HomeUiState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This is set before any work so the row for this id shows as switching, and both outcome
        // branches reset it to null.
        viewModel._state.value = viewModel._state.value.copy(switchingServerId = server.id)

        runCatching {
            // Ids of zero or below skip the repository and use the given server as it is.
            val resolved = if (server.id > 0L) viewModel.serversRepository.selectServer(server.id) else server
            // Keep the ping already measured for this server, if any.
            val withPing = resolved.copy(
                pingMs = cachedState.servers.find { it.id == resolved.id }?.pingMs ?: resolved.pingMs,
            )
            val config = viewModel.vpnRepository.getSingBoxConfig()
            withContext(Dispatchers.IO) {
                // A null host is passed as an empty string.
                OutboundSelector.select(config, withPing.host.orEmpty())
            }
            withPing
        }.onSuccess { server ->
                viewModel.serverSelectionSettingsStore.addRecentServer(server.id)
                val prev = viewModel._state.value
                // Only the switched-to id ends up selected and connected, every other row is
                // cleared, and a null snapshot stays null.
                viewModel._state.value = prev.copy(
                    switchingServerId = null,
                    snapshot = prev.snapshot?.copy(server = server),
                    servers = prev.servers.map { item ->
                        item.copy(selected = item.id == server.id, connected = item.id == server.id)
                    },
                )
                viewModel._events.emit(
                    Message(
                        localization.StringResources.localize("Сервер переключён: %s", ServerListUtils.displayName(server)),
                    ),
                )
            }.onFailure { e ->
                if (e is CancellationException) throw e
                viewModel._state.value = viewModel._state.value.copy(switchingServerId = null)
                viewModel._events.emit(Message(ErrorMessages.userMessage(e)))
            }
    }
}
