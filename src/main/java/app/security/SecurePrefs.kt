package app.security

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypted string preferences: the plain preferences file [fileName] holds each value as
 * "v1:<iv>:<ciphertext>", sealed with AES-GCM under the AndroidKeyStore key [backupPrefix] (the
 * key alias). This is app.core.ComponentAdapter kind 12 (with its kind 11 key helper), which can't
 * be built whole; [legacyPrefix] and [keys] name the EncryptedSharedPreferences file the values
 * are moved over from once (LegacyMigration.kt).
 */
class SecurePrefs(
    context: Context,
    fileName: String,
    private val backupPrefix: String,
    legacyPrefix: String?,
    keys: Set<String>,
) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    // Loading the AndroidKeyStore is deferred until a key is first needed. load(null) must run
    // before the store can be used.
    private val keyStore = lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }

    init {
        migrateLegacy(context, legacyPrefix, keys)
    }

    fun decrypt(key: String): String? =
        preferences.getString(key, null)?.let { encoded ->
            runCatching {
                val parts = encoded.split(':', limit = 3)
                // Wrong prefix, bad Base64, a wrong key or a failed tag check all end in null
                // through runCatching rather than an exception.
                require(parts.size == 3 && parts[0] == "v1") { "Unsupported ciphertext format" }

                val iv = Base64.decode(parts[1], Base64.DEFAULT)
                val ciphertext = Base64.decode(parts[2], Base64.DEFAULT)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // The 128-bit tag length must match the one the ciphertext was produced with, or
                // doFinal fails.
                cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), GCMParameterSpec(128, iv))

                String(cipher.doFinal(ciphertext), Charsets.UTF_8)
            }.getOrNull()
        }

    fun putEncrypted(key: String, value: String?): Boolean {
        val editor = preferences.edit()
        // A null value removes the key instead of storing it. The result is that of the
        // synchronous commit.
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putString(key, encrypt(value))
        }
        return editor.commit()
    }

    internal fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
        // The IV is taken from the cipher after init, so every call yields a fresh one that must
        // be stored next to the ciphertext.
        val iv = cipher.iv
        val ciphertext = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        // NO_WRAP keeps newlines out, and the Base64 alphabet has no ':', so decrypt can split on it.
        return "v1:${Base64.encodeToString(iv, Base64.NO_WRAP)}:${Base64.encodeToString(ciphertext, Base64.NO_WRAP)}"
    }

    private fun getOrCreateKey(): SecretKey {
        // A new key is generated only when the alias has none; it persists in the AndroidKeyStore
        // under that alias, so values written earlier stay readable.
        (keyStore.value.getKey(backupPrefix, null) as? SecretKey)?.let { return it }
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // Block mode GCM and no padding must agree with the "AES/GCM/NoPadding" transformation.
        keyGenerator.init(
            KeyGenParameterSpec.Builder(backupPrefix, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        return keyGenerator.generateKey()
    }
}
