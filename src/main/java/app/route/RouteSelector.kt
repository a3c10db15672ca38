/*
 * Works out, when the object is built, which proxies to try for the address's URL, and reports
 * whether anything is left to try. The init block asks the address's proxy selector about the URI.
 * It falls back to a single direct connection when the URI has no host or the selector returns
 * null or an empty list. So proxies always holds at least one entry.
 */
package app.route

import java.net.Proxy
import app.util.TaskRunner
import t3.Address
import t3.Call2
import t3.EventListener
import u3.DurationUtils

class RouteSelector(
    val address: Address,
    val routeDatabase: TaskRunner,
    val call: Call2,
    val eventListener: EventListener
) {
    private var proxies: List<Proxy> = emptyList()

    private var nextProxyIndex = 0
    private var pendingProxies: List<Any> = emptyList()

    private val failedRoutes = mutableListOf<Any?>()

    init {
        val uri = address.url.toUri()
        proxies = if (uri.host == null) {
            DurationUtils.immutableListOf(Proxy.NO_PROXY)
        } else {
            val selectedProxies = address.proxySelector.select(uri)
            if (selectedProxies != null && selectedProxies.isNotEmpty()) {
                DurationUtils.toImmutableList(selectedProxies)
            } else {
                DurationUtils.immutableListOf(Proxy.NO_PROXY)
            }
        }
    }

    /**
     * True while unused proxies remain or earlier failed routes are queued for another attempt.
     */
    fun hasNext(): Boolean = nextProxyIndex < proxies.size || failedRoutes.isNotEmpty()
}
