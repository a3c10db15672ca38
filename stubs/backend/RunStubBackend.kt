// Runs the backend stand-in by itself on 127.0.0.1 for manual use:
//   mvn -B test -Dtest=RunStubBackend -Dstub.port=8443 [-Dstub.seconds=3600]
// It prints the settings (system properties) that point the app at it, then serves until the time is up.
package stubs.backend

import org.junit.Test

class RunStubBackend {
    @Test
    fun run() {
        StubBackend.start(System.getProperty("stub.port", "8443").toInt()).use { backend ->
            println("Stub backend on ${backend.baseUrl}; app settings:")
            System.getProperties().stringPropertyNames().filter { it.startsWith("dragonvpn.") }.sorted()
                .forEach { println("  -D$it=${System.getProperty(it)}") }
            Thread.sleep(System.getProperty("stub.seconds", "3600").toLong() * 1000)
        }
    }
}
