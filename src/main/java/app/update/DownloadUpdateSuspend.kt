/*
 * Starts an APK update download. It first resets the shared update state to Downloading with zero
 * progress and the expected size, and requests the dialog, so observers see the new phase before
 * any work begins. It then logs a start event and prunes the cache folder. Finally it runs
 * downloadApk inside a flow whose emissions go to an UpdateDownloadCollector.
 */
package app.update

import app.transfer.downloadApk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo
import java.io.File

suspend fun downloadUpdateSuspend(
    scope: CoroutineScope,
    manager: UpdateChecker,
    versionInfo: AppVersionInfo
) {
    val updateState = manager.updateState
    updateState.value = updateState.value.copy(
        phase = UpdateStatus.Downloading,
        downloadedBytes = 0L,
        totalBytes = versionInfo.apkSize,
        errorText = null,
        dialogRequested = true
    )
    runCatching {
        manager.repository.logEvent("update_download_start", null, emptyMap())
    }
    val targetFile = manager.downloader.targetFile(
        latestVersionCode = versionInfo.latestVersionCode,
        latestVersionName = versionInfo.latestVersionName
    )
    // Keeps only the target APK in cache/updates, deleting every other file. Any error here is
    // ignored and the download continues.
    runCatching {
        val updatesDir = File(manager.downloader.context.cacheDir, "updates")
        if (!updatesDir.exists()) {
            updatesDir.mkdirs()
        }
        val files = updatesDir.listFiles()
        if (files != null) {
            for (file in files) {
                if (file.absolutePath != targetFile.absolutePath) {
                    file.delete()
                }
            }
        }
    }
    val source = flow {
        downloadApk(
            downloadUrl = versionInfo.apkUrl,
            expectedSha256 = versionInfo.apkSha256,
            targetFile = targetFile,
            downloader = manager.downloader,
            knownContentLength = versionInfo.apkSize,
        )
    }
    // flowOn runs downloadApk on the IO dispatcher, while collection stays in the caller's
    // context.
    source.flowOn(Dispatchers.IO)
        .collect(UpdateDownloadCollector(4, manager, scope))
}
