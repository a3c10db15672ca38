/*
 * Supplies identity and version values for this device and app: a per-install id kept in encrypted
 * storage, fixed platform and version fields, and device name and OS text built from Build fields.
 */
package app.settings

import android.content.Context
import android.os.Build
import app.core.ComponentAdapter
import java.util.UUID

class DeviceInfo(context: Context) {

    private val secureStorage = ComponentAdapter(
        context = context.applicationContext,
        fileName = "dragon_device_info_secure_v2",
        backupPrefix = "dragon_device_info_secure_v2",
        legacyPrefix = "dragon_device_info_enc",
        keys = setOf("device_id")
    )

    /**
     * Reads storage on every access; a null or blank stored value is replaced by a new random
     * UUID, which is written back so later reads return it.
     */
    val deviceId: String get() {
        val existing = secureStorage.decrypt("device_id")
        if (!existing.isNullOrBlank()) {
            return existing
        }
        val generated = UUID.randomUUID().toString()
        secureStorage.putEncrypted("device_id", generated)
        return generated
    }

    val platform: String = "android"

    val appVersion: String = "1.0.1"
    val dataVersion: Int = 10
    val defaultMode: String = "direct"

    companion object {
        val deviceName: String get() {
            // Falls back to BRAND when MANUFACTURER is null or blank; blank parts are dropped, and
            // an empty result becomes Unknown.
            val manufacturer = Build.MANUFACTURER?.takeIf { it.isNotBlank() } ?: Build.BRAND.orEmpty()
            val model = Build.MODEL.orEmpty()
            return listOf(manufacturer, model)
                .filter { it.isNotBlank() }
                .joinToString(" ")
                .ifBlank { "Unknown" }
        }

        val osVersion: String get() {
            return "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
        }
    }
}
