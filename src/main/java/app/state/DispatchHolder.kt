/*
 * Holds an Android Context and, on request, checks the device for signs of root, emulation, a
 * debuggable APK and enabled ADB, returning the four flags in a SecurityDiagnostics. The
 * constructor stores the Context in value, and checkDeviceIntegrity casts it back, so value must
 * still hold a Context when that method is called.
 */
package app.state

import android.content.Context
import android.os.Build

import security.SecurityDiagnostics

open class DispatchHolder {

    /**
     * Always set to 22 by the constructor; nothing in this class reads it.
     */
    val kind: Int
    var value: Any?

    constructor(context: Context) {
        kind = 22
        value = context
    }

    /**
     * Best-effort checks for root, emulator, a debuggable build and enabled ADB.
     */
    fun checkDeviceIntegrity(): SecurityDiagnostics {
        val app = value as Context

        val tags = Build.TAGS ?: ""
        val hasTestKeys = tags.contains("test-keys", ignoreCase = true)

        val suBinaryPaths = listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/app/Superuser.apk",
            "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
        )
        val hasSuBinary = suBinaryPaths.any { java.io.File(it).exists() }
        // Either signal alone marks the device rooted: a single existing su path is enough even
        // when the build tags lack test-keys.
        val rooted = hasTestKeys || hasSuBinary

        // Null Build fields become empty strings and all are lowercased, so matching ignores case;
        // e.g. MODEL "Android SDK built for x86" matches the "android sdk built for" check.
        val fingerprint = (Build.FINGERPRINT ?: "").lowercase()
        val model = (Build.MODEL ?: "").lowercase()
        val manufacturer = (Build.MANUFACTURER ?: "").lowercase()
        val brand = (Build.BRAND ?: "").lowercase()
        val device = (Build.DEVICE ?: "").lowercase()
        val hardware = (Build.HARDWARE ?: "").lowercase()
        val product = (Build.PRODUCT ?: "").lowercase()

        val emulator = fingerprint.startsWith("generic") ||
            fingerprint.contains("emulator") ||
            model.contains("google_sdk") ||
            model.contains("emulator") ||
            model.contains("android sdk built for") ||
            manufacturer.contains("genymotion") ||
            hardware.contains("goldfish") ||
            hardware.contains("ranchu") ||
            product.contains("sdk") ||
            product.contains("emulator") ||
            (brand.startsWith("generic") && device.startsWith("generic"))

        // Reads the debuggable flag from this app's own ApplicationInfo, not from a device-wide
        // setting.
        val debuggable = (app.applicationInfo.flags and
            android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0

        val resolver = app.contentResolver
        // A missing setting defaults to 0, which gives false, and any exception thrown by the
        // lookup also gives false.
        val adbEnabled = Result.runCatching {
            android.provider.Settings.Global.getInt(
                resolver,
                android.provider.Settings.Global.ADB_ENABLED,
                0
            ) == 1
        }.getOrDefault(false)

        return SecurityDiagnostics(
            rooted = rooted,
            emulator = emulator,
            debuggableApk = debuggable,
            adbEnabled = adbEnabled
        )
    }
}
