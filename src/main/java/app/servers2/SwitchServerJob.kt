/*
 * Switches the active outbound to a chosen server. It resolves the server through the repository
 * and keeps the ping already shown in the list. It then selects the outbound in the loaded config
 * on the IO dispatcher and records the server as recent. Finally it marks the server selected and
 * connected in uiState and emits a notice. Any failure other than cancellation becomes a notice,
 * and uiState is left unchanged.
 */
package app.servers2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import errors.ErrorMessages
import app.payment.util.ServerListUtils
import localization.StringResources
import app.servers.SelectionSuccess
import app.vpn2.OutboundSelector
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class SwitchServerJob(
    private val server: VpnServer,
    private val viewModel: ServersViewModel,
    private val servers: List<VpnServer>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Серверы с положительным id перечитываем из репозитория.
            val resolvedServer = if (server.id > 0) viewModel.repository.selectServer(server.id) else server
            val currentPingedServer = servers.find { it.id == resolvedServer.id }
            // Сохраняем пинг из текущего состояния списка.
            val finalServer = resolvedServer.copy(pingMs = currentPingedServer?.pingMs ?: resolvedServer.pingMs)

            val config = viewModel.serverLoader.getSingBoxConfig()
            // A blank config throws through error(), and the catch below turns that into a notice,
            // so nothing is selected or recorded.
            if (config.isBlank()) {
                error(StringResources.localize("VPN-конфигурация не загружена"))
            }
            withContext(Dispatchers.IO) {
                OutboundSelector.select(config, finalServer.host.orEmpty())
            }
            viewModel.serverSettingsStore.addRecentServer(resolvedServer.id)
            // Rebuilds the list given at construction so that the matching id alone is selected
            // and connected. For ids 1, 2, 3, switching to 2 gives false, true, false.
            val updatedServerList = servers.map { candidate ->
                candidate.copy(
                    selected = candidate.id == resolvedServer.id,
                    connected = candidate.id == resolvedServer.id
                )
            }
            viewModel.uiState.value = SelectionSuccess(updatedServerList)
            viewModel.notices.emit(Message(StringResources.localize("Сервер переключён: %s", ServerListUtils.describe(finalServer))))
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            viewModel.notices.emit(Message(ErrorMessages.userMessage(t)))
        }
    }
}
