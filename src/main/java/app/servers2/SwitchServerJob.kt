package app.servers2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import errors.ErrorMessages
import app.payment.util.PaymentSupport
import app.payment.util.ServerListUtils
import localization.StringResources
import app.servers.SelectionSuccess
import app.vpn2.OutboundSelectCoroutine
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class SwitchServerJob(
    private val server: VpnServer,
    private val repository: ServersViewModel,
    private val servers: List<VpnServer>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Серверы с положительным id перечитываем из репозитория.
            val resolvedServer = if (server.id > 0) repository.repository.fetchServer(server.id) else server
            val currentPingedServer = servers.find { it.id == resolvedServer.id }
            // Сохраняем пинг из текущего состояния списка.
            val finalServer = resolvedServer.copy(pingMs = currentPingedServer?.pingMs ?: resolvedServer.pingMs)

            // A missing serverLoader and a null config both become blank and fail below.
            val config = repository.serverLoader?.fetchConfig().orEmpty()
            if (config.isBlank()) {
                error(StringResources.localize("VPN-конфигурация не загружена"))
            }
            withContext(Dispatchers.IO) {
                OutboundSelectCoroutine(config, finalServer)
            }
            // Runs only after the config is applied, because any exception above skips every
            // remaining step.
            repository.serverSettingsStore.declineVersion(resolvedServer.id)
            // Only the entry matching the resolved id ends up selected and connected. If no entry
            // matches, all are cleared.
            val updatedServerList = servers.map { candidate ->
                candidate.copy(
                    isSelected = candidate.id == resolvedServer.id,
                    isConnected = candidate.id == resolvedServer.id
                )
            }
            repository.uiState.value = SelectionSuccess(updatedServerList)
            repository.pingRequests.emit(Message(PaymentSupport.formatLocalized("Сервер переключён: %s", ServerListUtils.describe(finalServer))))
        } catch (t: Throwable) {
            repository.pingRequests.emit(Message(ErrorMessages.userMessage(t)))
        }
    }
}
