/*
 * Stops the VPN service, tagging the stop with reason empty_config.
 */
package app.vpn2

import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun stopOnEmptyConfigAction(service: DragonVpnService) {
    service.stopVpn("empty_config")
}
