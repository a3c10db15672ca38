/*
 * Stops the VPN service, tagging the stop with reason core_error.
 */
package app.vpn2

import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun stopOnCoreErrorAction(service: DragonVpnService) {
    service.stopVpn("core_error")
}
