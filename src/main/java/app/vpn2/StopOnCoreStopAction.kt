/*
 * Stops the VPN service, tagging the stop with reason core_stop.
 */
package app.vpn2

import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun stopOnCoreStopAction(service: DragonVpnService) {
    service.stopVpn("core_stop")
}
