/*
 * Stores the last VPN config string in encrypted storage, and on clear removes it from both that
 * storage and an older plain preferences file.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.core.ComponentAdapter
import app.repository.ServiceRepository

private const val KEY_LAST_CONFIG = "last_config"

class VpnRuntimeStore(context: Context) : ServiceRepository {

    private val appContext = context.applicationContext
    private val secureStorage = ComponentAdapter(
        context = appContext,
        fileName = "secure_vpn_runtime_v2",
        backupPrefix = "secure_vpn_runtime_v2",
        legacyPrefix = "secure_vpn_runtime",
        keys = setOf(KEY_LAST_CONFIG)
    )

    override fun getLastConfig(): String {
        // Returns an empty string when decrypt yields null, so callers never get null.
        return secureStorage.decrypt(KEY_LAST_CONFIG) ?: ""
    }

    // Kept for DragonVpnService, which starts again from it after a revoke.
    fun saveConfig(config: String) {
        secureStorage.putEncrypted(KEY_LAST_CONFIG, config)
    }

    override fun clear() {
        (secureStorage.preferences as SharedPreferences).edit().remove(KEY_LAST_CONFIG).commit()
        // Also removes the key from the legacy plain file, so an old copy under the same name does
        // not survive clear.
        appContext.getSharedPreferences(LEGACY_VPN_STATE_PREFS, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_LAST_CONFIG)
            .commit()
    }

    private companion object {
        const val LEGACY_VPN_STATE_PREFS = "vpn_runtime"
    }
}
