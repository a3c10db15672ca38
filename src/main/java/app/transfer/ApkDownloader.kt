/*
 * Derives a sanitized APK file name for each version, creating the updates directory on every
 * call, and returns the same client for any URL.
 */
package app.transfer

import android.content.Context
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/** Where update APKs go (cacheDir/updates) and the HTTP client that fetches them. */
class ApkDownloader(val context: Context) {
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    fun targetFile(latestVersionCode: Int, latestVersionName: String): File {
        // A blank name falls back to the code: name "2.0 beta" with code 20 gives
        // dragonvpn-2.0_beta-20.apk.
        val name = latestVersionName.ifBlank { latestVersionCode.toString() }.replace(Regex("[^A-Za-z0-9._-]"), "_")
        return File(File(context.cacheDir, "updates").apply { mkdirs() }, "dragonvpn-$name-$latestVersionCode.apk")
    }

    fun clientFor(url: String): OkHttpClient = client
}
