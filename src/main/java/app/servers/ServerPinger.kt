package app.servers

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Measures a server's ping as the time a TCP connect to its host takes. */
object ServerPinger {
    /** The ping given to a server that did not answer; the servers screen pings such servers again. */
    const val UNREACHABLE_MS = 9999

    private const val DEFAULT_PORT = 443
    private const val TIMEOUT_MS = 3000

    /**
     * [host] is "name" or "name:port" (port 443 when absent). Returns the connect time in ms, at
     * least 1, or [UNREACHABLE_MS] when the connect fails; null when there is no host to ping.
     */
    suspend fun ping(host: String?): Int? {
        val target = host?.trim().orEmpty()
        if (target.isEmpty()) return null
        val name = target.substringBeforeLast(':').takeIf { target.contains(':') && it.isNotEmpty() } ?: target
        val port = target.substringAfterLast(':', "").toIntOrNull() ?: DEFAULT_PORT
        return withContext(Dispatchers.IO) {
            runCatching {
                Socket().use { socket ->
                    val started = System.nanoTime()
                    socket.connect(InetSocketAddress(name, port), TIMEOUT_MS)
                    ((System.nanoTime() - started) / 1_000_000).toInt().coerceAtLeast(1)
                }
            }.getOrDefault(UNREACHABLE_MS)
        }
    }
}
