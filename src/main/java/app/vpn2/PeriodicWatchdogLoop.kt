/*
 * After an initial 30-second wait, checks every 30 seconds and refreshes diagnostics when the last
 * probe is over a minute old, until the scope is cancelled.
 */
package app.vpn2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun periodicWatchdogLoop(
    scope: CoroutineScope,
    service: DragonVpnService,
) {
    delay(30_000)
    while (scope.isActive) {
        val now = System.currentTimeMillis()
        if (now - service.lastProbeTime > 60_000) {
            service.refreshVpnDiagnostics("periodic_watchdog")
        }
        delay(30_000)
    }
}
