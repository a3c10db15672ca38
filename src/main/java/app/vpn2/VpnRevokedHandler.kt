/*
 * Asks the service to handle a VPN revocation with retry right away; RevokeRetryRunner makes the
 * same call after a five-second wait.
 */
package app.vpn2

import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

class VpnRevokedHandler(
    private val service: DragonVpnService
) {
    suspend fun run() {
        service.handleVpnRevokedWithRetry()
    }
}
