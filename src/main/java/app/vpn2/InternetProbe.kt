/*
 * Tells the watchdog whether the network answers, doing the socket work on the IO dispatcher so
 * callers on other threads don't block.
 */
package app.vpn2

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The watchdog's internet check: DnsCheckCoroutine's endpoints, each tried by a TCP connect. */
object InternetProbe {
    suspend fun check(): Boolean = withContext(Dispatchers.IO) {
        // DnsCheckCoroutine's result is cast to a suspend block and run in this IO scope, and its
        // Boolean becomes check's answer.
        @Suppress("UNCHECKED_CAST")
        (DnsCheckCoroutine(2, null) as suspend CoroutineScope.() -> Boolean).invoke(this)
    }

    @JvmStatic
    fun isReachable(endpoint: Pair<String, Int>): Boolean = runCatching {
        // A failed or refused connect, or one still pending after 1500 ms, becomes false; use
        // closes the socket either way.
        Socket().use { it.connect(InetSocketAddress(endpoint.first, endpoint.second), 1500) }
        true
    }.getOrDefault(false)
}
