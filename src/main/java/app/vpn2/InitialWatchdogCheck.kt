/*
 * Fifteen seconds after start, fails and stops the VPN if no TUN was opened; otherwise marks it
 * connected, runs diagnostics and starts the periodic watchdog.
 */
package app.vpn2

import kotlinx.coroutines.delay
import app.log.AppLogHolder
import localization.StringResources
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun initialWatchdogCheck(service: DragonVpnService) {
    delay(15_000)
    // A negative raw descriptor means no TUN was opened.
    if (service.tunFdRaw < 0) {
        AppLogHolder.warn("Watchdog: TUN never opened, marking failure")
        VpnState.updateStatus(Failed("tun_not_opened"))
        service.stopVpn("watchdog_no_tun")
        return
    }
    VpnState.updateStatus(ConnectedState)
    service.notify(StringResources.localize("VPN подключён. Проверяем внешний IP."))
    service.refreshVpnDiagnostics("watchdog")
    service.startPeriodicWatchdog()
}
