package app.security

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File

/**
 * Once, moves [keys] over from the legacy EncryptedSharedPreferences file [legacyPrefix] into
 * these preferences (ComponentAdapter kind 12's constructor). Needs androidx.security:security-crypto.
 */
internal fun SecurePrefs.migrateLegacy(context: Context, legacyPrefix: String?, keys: Set<String>) {
    val appContext = context.applicationContext
    if (legacyPrefix.isNullOrBlank() || keys.isEmpty()) return
    // The done flag lives in the new preferences file, so once it is set, later constructions
    // never look at the legacy file again.
    if (preferences.getBoolean("__legacy_migration_done__", false)) return

    val legacyFile = File(File(appContext.applicationInfo.dataDir, "shared_prefs"), "$legacyPrefix.xml")
    // Without a legacy file there is nothing to move, and the flag is still set so the file
    // check is skipped next time.
    if (!legacyFile.exists()) {
        preferences.edit().putBoolean("__legacy_migration_done__", true).commit()
        return
    }

    // Any failure to open the legacy store returns without setting the done flag, so the
    // migration is tried again on the next construction.
    val legacyPrefs = runCatching {
        val masterKey = MasterKey.Builder(appContext).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        EncryptedSharedPreferences.create(
            appContext,
            legacyPrefix,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        ) as SharedPreferences
    }.getOrNull() ?: return

    val target = preferences.edit()
    keys.forEach { legacyKey ->
        if (!preferences.contains(legacyKey)) {
            legacyPrefs.getString(legacyKey, null)?.let { legacyValue ->
                target.putString(legacyKey, encrypt(legacyValue))
            }
        }
    }
    // The flag goes into the same editor as the migrated values, so both are committed together
    // or not at all.
    target.putBoolean("__legacy_migration_done__", true)

    // Legacy data is cleared only after the new file committed. A failed commit also leaves the
    // flag unset, so the migration runs again.
    if (target.commit()) {
        legacyPrefs.edit().clear().commit()
    }
}
