/*
 * Starts the tunnel from a config string, but first blocks the start in strict security mode when
 * the device integrity check reports compromise.
 */
package app.vpn2

import kotlinx.coroutines.flow.first
import app.log.AppLogHolder
import app.settings.SettingsRepository
import app.state.DispatchHolder
import localization.StringResources
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun startVpnAction(service: DragonVpnService, config: String) {
    // Only the first emitted settings snapshot is read, so later changes don't affect this start.
    val settings = SettingsRepository(service.applicationContext).advancedSettings.first()
    // Strict mode refuses to start the tunnel on a device that fails the integrity check.
    if (settings.strictSecurityModeEnabled) {
        val integrityStatus = DispatchHolder(service.applicationContext).checkDeviceIntegrity()
        if (integrityStatus.isCompromised()) {
            val message = StringResources.localize("Строгая защита включена: VPN не запускается на небезопасном устройстве")
            service.notify(message)
            VpnState.updateStatus(Failed(message))
            service.stopVpn("strict_security")
            return
        }
    }
    try {
        // Any Throwable is logged and notified, then recorded as Failed with its message or
        // start_failed, and the service is stopped.
        service.startVpn(config)
    } catch (e: Throwable) {
        AppLogHolder.error(e, "Dragon VPN start failed")
        service.notify(StringResources.localize("Ошибка подключения Dracon VPN"))
        VpnState.updateStatus(Failed(e.message ?: "start_failed"))
        service.stopVpn("start_failure")
    }
}
