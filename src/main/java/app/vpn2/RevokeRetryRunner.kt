/*
 * Waits five seconds, then asks the service to handle a VPN revocation with retry.
 */
package app.vpn2

import kotlinx.coroutines.delay
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

class RevokeRetryRunner(
    private val service: DragonVpnService
) {
    suspend fun run() {
        delay(5000L)
        service.handleVpnRevokedWithRetry()
    }
}
