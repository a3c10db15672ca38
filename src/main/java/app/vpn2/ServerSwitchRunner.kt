/*
 * Asks the service to switch to the given host and notifies the user either way. On success it
 * shows a localized confirmation. On failure it logs the error and shows the exception message, or
 * a localized fallback when the message is null.
 */
package app.vpn2

import app.log.AppLogHolder
import localization.StringResources
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

class ServerSwitchRunner(
    private val service: DragonVpnService,
    private val host: String
) {
    suspend fun run() {
        val result = runCatching { service.selectServerHost(host) }
        if (result.isSuccess) {
            service.notify(StringResources.localize("Dracon VPN: сервер переключён"))
        }
        result.exceptionOrNull()?.let { throwable ->
            AppLogHolder.logger.error(throwable, "server select failed")
            service.notify(throwable.message ?: StringResources.localize("Не удалось переключить сервер"))
        }
    }
}
