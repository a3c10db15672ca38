/*
 * Stops the VPN service and passes the tag "user".
 */
package app.vpn2

import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

class StopVpnAction(private val service: DragonVpnService) {
    fun run() {
        service.stopVpn("user")
    }
}
