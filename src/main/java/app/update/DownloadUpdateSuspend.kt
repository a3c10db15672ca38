package app.update

import errors.ErrorMessages
import app.coroutines.CoroutineScope
import app.coroutines.Dispatchers
import app.flow.internal.ApkFileSource
import app.flow.internal.UpdateDownloadCollector
import app.flow.internal.flowOn
import app.transfer.ApkDownloadCoroutine
import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo
import java.io.File

suspend fun downloadUpdateSuspend(
    scope: CoroutineScope,
    manager: UpdateChecker,
    versionInfo: AppVersionInfo
) {
    val currentState = manager.updateState
    // State is reset before any file work, so the dialog shows Downloading at 0 of apkSize with no
    // leftover error.
    currentState.value = currentState.value.copy(
        status = UpdateStatus.Downloading,
        downloadedBytes = 0L,
        totalBytes = versionInfo.apkSize,
        errorMessage = null,
        dialogVisible = true
    )
    runCatching {
        ErrorMessages.logEvent(manager.repository, "update_download_start")
    }
    // The target path is resolved before cleanup, because cleanup keeps this one file.
    val targetFile = manager.downloader.targetFile(
        latestVersionCode = versionInfo.latestVersionCode,
        latestVersionName = versionInfo.latestVersionName
    )
    // Best effort: every other file in the updates folder is deleted so older APKs do not pile up.
    // A failure here does not stop the download.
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
    val source = ApkFileSource(
        getApkContent = ApkDownloadCoroutine(
            apkUrl = versionInfo.apkUrl,
            apkSha256 = versionInfo.apkSha256,
            targetFile = targetFile,
            downloader = manager.downloader,
            totalBytes = versionInfo.apkSize,
            null
        )
    )
    // The APK transfer is moved to Dispatchers.IO.
    source.flowOn(Dispatchers.IO)
        .collect(UpdateDownloadCollector(4, manager, scope))
}
