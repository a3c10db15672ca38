/*
 * On the IO dispatcher, resolves the outbound tag for a VpnServer's host and asks the running
 * libbox core to select it in the "proxy" group. An unknown host throws IllegalStateException.
 */
package app.vpn2

import localization.localize as localizedError
import io.nekohasekai.libbox.Libbox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalsarel.dragonvpn.domain.models.VpnServer

internal suspend fun selectOutbound(config: String, server: VpnServer) {
    withContext(Dispatchers.IO) {
        val tag = OutboundFinder.findOutboundTag(
            config = config,
            server = server.host,
        ) ?: error(localizedError("Сервер не найден в текущей VPN-конфигурации"))

        Libbox.newStandaloneCommandClient().selectOutbound("proxy", tag)
    }
}
