/*
 * Keeps string values in a plain SharedPreferences file, each encrypted with AES-GCM under a key
 * held in the Android keystore. The class has two roles chosen by kind. A kind-12 instance holds
 * the preferences in first and a kind-11 instance in second. The kind-11 instance holds the
 * keystore alias in first and a lazily loaded KeyStore in second. Writes go through putEncrypted,
 * which calls the inner encrypt, and reads go through decrypt, which parses the stored text and
 * uses the inner instance's key; building a kind-12 instance may first copy named values once from
 * an older encrypted file.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import java.io.File
import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class ComponentAdapter {
    /**
     * first and second hold different types for each kind and are cast where they are used, so
     * each method expects an instance of the matching kind.
     */
    @JvmField
    var kind: Int
    @JvmField
    var first: Any?
    @JvmField
    var second: Any?

    // Kind 12: the plain preferences file that holds the encrypted values.
    val preferences: Any?
        get() = first

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Opens the encrypted preferences [fileName] and, once, moves the given [keys] over from the
     * legacy encrypted preferences file [legacyPrefix]; [backupPrefix] is the keystore alias.
     */
    constructor(context: Context, fileName: String, backupPrefix: String, legacyPrefix: String?, keys: Set<String>) : this(12, null, null) {
        val appContext = context.applicationContext

        this.first = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        this.second = ComponentAdapter(backupPrefix, 11)

        val legacy = legacyPrefix
        if (legacy.isNullOrBlank() || keys.isEmpty()) return
        // The done flag is stored in the same file as the values, so once it is set, later
        // constructions skip the migration.
        if ((first as SharedPreferences).getBoolean("__legacy_migration_done__", false)) return

        val legacyFile = File(File(appContext.applicationInfo.dataDir, "shared_prefs"), "$legacy.xml")
        // With no legacy file there is nothing to move, so the flag is set at once.
        if (!legacyFile.exists()) {
            (first as SharedPreferences).edit().putBoolean("__legacy_migration_done__", true).commit()
            return
        }

        // If the legacy file cannot be opened, construction returns without setting the flag, so
        // the migration is tried again next time.
        val legacyPrefs = runCatching {
            val masterKey = MasterKey.Builder(appContext).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            EncryptedSharedPreferences.create(
                appContext,
                legacy,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            ) as SharedPreferences
        }.getOrNull() ?: return

        val target = (first as SharedPreferences).edit()
        keys.forEach { legacyKey ->
            if (!(first as SharedPreferences).contains(legacyKey)) {
                legacyPrefs.getString(legacyKey, null)?.let { legacyValue ->
                    target.putString(legacyKey, (second as ComponentAdapter).encrypt(legacyValue))
                }
            }
        }
        target.putBoolean("__legacy_migration_done__", true)

        // The legacy file is cleared only after the copied values and the flag have been
        // committed, so a failed commit leaves the source untouched.
        if (target.commit()) {
            legacyPrefs.edit().clear().commit()
        }
    }


    /**
     * Kind 11 gets a keystore that is loaded only when a key is first needed, while any other kind
     * becomes 1 with second left null.
     */
    constructor(value: String, kind: Int) : this(kind, value, null) {
        when (kind) {
            11 -> this.second = lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }
            else -> this.kind = 1
        }
    }

    fun encrypt(
        plainText: String,
    ): String {
        // Генерируем новый IV для каждого сообщения
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the cipher makes a fresh one, which is read back on the next line.
        cipher.init(Cipher.ENCRYPT_MODE, this.getOrCreateKey())
        val iv = cipher.iv
        val bytes = plainText.toByteArray(Charsets.UTF_8)
        val ciphertext = cipher.doFinal(bytes)

        // The stored format is "v1:<iv>:<ciphertext>". The GCM tag is appended to the ciphertext
        // by doFinal. NO_WRAP keeps newlines out, and the Base64 alphabet has no ':', so decrypt can
        // split on it.
        return "v1:${Base64.encodeToString(iv, Base64.NO_WRAP)}:${Base64.encodeToString(ciphertext, Base64.NO_WRAP)}"
    }

    fun getOrCreateKey(): SecretKey {
        val store = (this.second as Lazy<KeyStore>).value
        val alias = this.first as String
        // A missing entry, or one that is not a secret key, leads to creating a key, so each alias
        // keeps a single key across calls.
        val existingKey = store.getKey(alias, null) as? SecretKey

        if (existingKey != null) {
            return existingKey
        } else {
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

            val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            val paddings = KeyProperties.ENCRYPTION_PADDING_NONE
            val blockModes = KeyProperties.BLOCK_MODE_GCM

            val keyGenParams =
                KeyGenParameterSpec.Builder(alias, purposes).setBlockModes(blockModes)
                    .setEncryptionPaddings(paddings).setKeySize(256).build()

            keyGenerator.init(keyGenParams)
            // Keys made through the AndroidKeyStore provider are stored under the alias, so the
            // next lookup finds this one.
            val newKey = keyGenerator.generateKey()

            return newKey
        }
    }

    fun decrypt(key: String): String? =
        (first as SharedPreferences).getString(key, null)?.let { encoded ->
            val el = this.second as ComponentAdapter
            runCatching {
                // limit = 3 keeps any later ':' in the last part, so "v1:AAAA:BBBB" splits into
                // "v1", "AAAA" and "BBBB".
                val parts = encoded.split(':', limit = 3)
                require(parts.size == 3 && parts[0] == "v1") { "Unsupported ciphertext format" }

                val iv = Base64.decode(parts[1], Base64.DEFAULT)
                val ciphertext = Base64.decode(parts[2], Base64.DEFAULT)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // The tag length is 128 bits.
                val spec = GCMParameterSpec(128, iv)

                cipher.init(Cipher.DECRYPT_MODE, el.getOrCreateKey(), spec)

                // Any failure above, such as a bad format, bad Base64 or a tag mismatch, becomes
                // null through getOrNull, the same result as a missing entry.
                String(cipher.doFinal(ciphertext), Charsets.UTF_8)
            }.getOrNull()
        }

    fun putEncrypted(
        adapters: String,
        flags: String?,
    ): Boolean {
        // A null value removes the entry instead of storing it, and commit writes synchronously
        // and returns whether the write succeeded.
        val editor = (this.first as SharedPreferences).edit()
        if (flags == null) {
            editor.remove(adapters)
        } else {
            editor.putString(adapters, (this.second as ComponentAdapter).encrypt(flags))
        }
        return editor.commit()
    }
}
