/*
 * Downloads an update APK as a flow of UpdateStatus values: it checks the URL's host and the
 * hash's format, streams the body into targetFile while feeding a SHA-256 digest, and emits
 * Progress on the way. Each rejected check, connect error, non-2xx status, missing body or hash
 * mismatch emits one UpdateFailure and returns; UpdateDone follows only a matching digest.
 */
package app.transfer

import app.log.AppLogHolder
import app.remote.normalizeHost
import kotlinx.coroutines.flow.FlowCollector
import ru.zalsarel.dragonvpn.core.network.Endpoints
import app.payment.util.PaymentSupport
import localization.StringResources
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * knownContentLength serves as the Progress total only when the response reports no positive
 * length.
 */
suspend fun FlowCollector<UpdateStatus>.downloadApk(
    downloadUrl: String,
    expectedSha256: String,
    targetFile: File,
    downloader: ApkDownloader,
    knownContentLength: Long,
) {
    if (downloadUrl.isBlank()) {
        emit(UpdateFailure(StringResources.localize("Не указан адрес обновления")))
        return
    }
    // Only an https address on the release host is accepted. Both hosts are parsed via URI
    // and compared whole after normalization.
    val downloadHost =
        runCatching { URI(downloadUrl.trim()) }
            .getOrNull()
            ?.takeIf { it.scheme.equals("https", ignoreCase = true) }
            ?.let { normalizeHost(it.host) }
    val releaseHost =
        runCatching { URI(Endpoints.updateBaseUrl.trim()) }
            .getOrNull()
            ?.host
            ?.let(::normalizeHost)
    // A host is null when its URI fails to parse, and downloadHost is also null for any non-https
    // scheme, so each such case is rejected here.
    if (downloadHost == null || releaseHost == null || downloadHost != releaseHost) {
        emit(UpdateFailure(StringResources.localize(
            "Обновление можно загружать только с доверенного сервера приложения",
        )))
        return
    }

    // The expected hash must be a 64-digit hex SHA-256.
    val normalizedHash = expectedSha256.trim()
    if (!Pattern.compile("^[A-Fa-f0-9]{64}$").matcher(normalizedHash).matches()) {
        emit(UpdateFailure(StringResources.localize(
            "Контрольная сумма обновления не указана или некорректна",
        )))
        return
    }

    // Remove any previous file before downloading.
    targetFile.takeIf { it.exists() }?.delete()

    val request = Request.Builder().url(downloadUrl).build()
    val response = try {
        // Any Throwable here becomes a failure showing its message or, if there is none, the
        // exception class name.
        downloader.clientFor(downloadUrl).newCall(request).execute()
    } catch (t: Throwable) {
        emit(UpdateFailure(PaymentSupport.formatLocalized(
            "Не удалось подключиться: %s",
            t.message ?: t::class.java.simpleName,
        )))
        return
    }

    // use closes the response on every exit, the early returns included.
    response.use { httpResponse ->
        if (!httpResponse.isSuccessful) {
            emit(UpdateFailure("HTTP ${httpResponse.code}"))
            return
        }
        val body = httpResponse.body
        if (body == null) {
            emit(UpdateFailure(StringResources.localize("Пустой ответ сервера")))
            return
        }
        // Prefer the server's Content-Length, falling back to the caller's known size.
        val contentLength = body.contentLength().takeIf { it > 0L } ?: knownContentLength

        // The hasher updates as bytes are written, so the completed bytes never need a
        // second pass or a re-read from disk.
        val digest = MessageDigest.getInstance("SHA-256")

        FileOutputStream(targetFile).use { output ->
            val input = body.byteStream()
            input.use { source ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 8)
                var downloaded = 0L
                var lastReport = 0L
                while (true) {
                    val read = source.read(buffer)
                    if (read <= 0) break
                    output.write(buffer, 0, read)
                    digest.update(buffer, 0, read)
                    downloaded += read
                    // DEFAULT_BUFFER_SIZE is 8 KiB, so reads take up to 64 KiB and full reads
                    // report on every fourth one, plus once when the count hits the expected
                    // total.
                    if (downloaded - lastReport >= 256 * 1024 || downloaded == contentLength) {
                        lastReport = downloaded
                        emit(Progress(downloaded, contentLength))
                    }
                }
                // Reports the final count after the loop, even when it repeats the last report.
                emit(Progress(downloaded, contentLength))
            }
        }

        // Two lowercase hex digits per byte, negative bytes included, give 64 characters for the
        // 32-byte digest.
        val actualHash = digest.digest().joinToString("") { "%02x".format(it) }
        if (!actualHash.equals(normalizedHash, ignoreCase = true)) {
            AppLogHolder.logger.warn(
                "APK checksum mismatch for %s expected=%s actual=%s",
                targetFile.name,
                normalizedHash.take(12),
                actualHash.take(12),
            )
            // The output stream is closed by now, so the rejected file can be removed.
            targetFile.delete()
            emit(UpdateFailure(StringResources.localize(
                "Проверка контрольной суммы не пройдена. Файл релиза на сервере отличается от ожидаемого. " +
                    "Загрузите релиз заново.",
            )))
            return
        }
    }

    emit(UpdateDone(targetFile))
}
