/*
 * Logs an update-check event with the installed and latest version codes. Only when notifyUser is
 * set does it ask the manager to announce the update after delayMillis.
 */
package app.update

import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo

suspend fun checkUpdateSuspend(
    notifyUser: Boolean,
    manager: UpdateChecker,
    versionInfo: AppVersionInfo,
    delayMillis: Long
) {
    // A failed log call is swallowed, so the notification below still runs.
    runCatching {
        manager.repository.logEvent(
            "update_check", null, mapOf(
                "current_code" to manager.device.dataVersion.toString(),
                "latest_code" to versionInfo.latestVersionCode.toString(),
                "package_name" to "ru.zalsarel.dragonvpn"
            )
        )
    }
    if (notifyUser) {
        manager.notifyUpdateAvailable(versionInfo, delayMillis)
    }
}
