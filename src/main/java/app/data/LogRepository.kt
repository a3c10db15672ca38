package app.data

import app.settings.DeviceInfo
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.core.network.InstallEventRequestDto
import ru.zalsarel.dragonvpn.core.network.InstallHeartbeatRequestDto
import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo

/**
 * The update check's data side: the release the server offers for this build, and the install
 * events and heartbeats the update flow reports.
 */
class LogRepository(
    private val api: ApiService,
    private val device: DeviceInfo,
) {
    suspend fun fetchAppVersion(): AppVersionInfo? =
        api.getAppVersion(device.platform, "release", device.dataVersion).toDomain()

    /** Reports this install (a heartbeat); [lastServerId] is the server last connected, if known. */
    suspend fun syncVersions(lastServerId: Long?) {
        api.sendInstallHeartbeat(
            InstallHeartbeatRequestDto(
                deviceId = device.deviceId,
                appVersionName = device.appVersion,
                appVersionCode = device.dataVersion,
                osVersion = DeviceInfo.osVersion,
                deviceModel = DeviceInfo.deviceName,
                lastServerId = lastServerId,
            )
        )
    }

    suspend fun logEvent(eventName: String?, value: Long?, params: Map<String, Any?>) {
        api.sendInstallEvent(
            InstallEventRequestDto(
                deviceId = device.deviceId,
                eventType = eventName.orEmpty(),
                appVersionCode = device.dataVersion,
                serverId = value,
                metadata = params.mapNotNull { (key, v) -> v?.let { key to it.toString() } }.toMap(),
            )
        )
    }
}
