package app.vpn2

import android.util.Base64
import io.nekohasekai.libbox.StringIterator
import java.security.KeyStore
import java.security.cert.X509Certificate

/** The device's trusted CA certificates as PEM, for the core's TLS; empty where the store can't be read. */
object SystemCertificates {
    val iterator: StringIterator
        get() = StringIteratorAdapter(1, runCatching { readPem() }.getOrDefault(emptyList()))

    private fun readPem(): List<String> {
        val store = KeyStore.getInstance("AndroidCAStore")
        store.load(null, null)
        return store.aliases().toList().mapNotNull { alias ->
            val cert = store.getCertificate(alias) as? X509Certificate ?: return@mapNotNull null
            "-----BEGIN CERTIFICATE-----\n" +
                Base64.encodeToString(cert.encoded, Base64.NO_WRAP).chunked(64).joinToString("\n") +
                "\n-----END CERTIFICATE-----"
        }
    }
}
