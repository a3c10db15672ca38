// Stands in for the backend's TLS certificate: a self-signed key pair for 127.0.0.1 and the stub's
// page host names, made once per JVM by the JDK's keytool. Its public-key pin is what the app's
// certificate pinner is given.
package stubs.backend

import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

internal object StubTls {
    const val PASSWORD = "stub-backend"

    val keyStoreFile: File by lazy {
        val dir = Files.createTempDirectory("stub-backend-tls").toFile().apply { deleteOnExit() }
        val file = File(dir, "stub.p12").apply { deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "stub", "-keyalg", "EC", "-groupname", "secp256r1",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:pay.stub.test,dns:telegram.stub.test",
            "-validity", "30", "-keystore", file.path, "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().decodeToString()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        file
    }

    private val keyStore: KeyStore by lazy {
        KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
    }

    /** "sha256/..." of the certificate's public key, as OkHttp's CertificatePinner takes it. */
    val pin: String by lazy {
        "sha256/" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(keyStore.getCertificate("stub").publicKey.encoded))
    }

    fun serverSocketFactory(): SSLSocketFactory {
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, PASSWORD.toCharArray()) }.keyManagers
        return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }.socketFactory
    }
}
