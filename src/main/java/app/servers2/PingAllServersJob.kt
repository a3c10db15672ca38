/*
 * Measures ping for every server at once, with one async child per server in the caller's scope,
 * and returns (id, ping) pairs in the input order.
 */
package app.servers2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.servers.PingTester
import kotlinx.coroutines.Deferred
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class PingAllServersJob(private val servers: List<VpnServer>) {
    suspend operator fun invoke(scope: CoroutineScope): List<Pair<Long, Int?>> {
        val deferredList = ArrayList<Deferred<Pair<Long, Int?>>>(servers.size)
        for (server in servers) {
            deferredList.add(scope.async {
                val pingResult = PingTester.measurePing(server.host)
                Pair(server.id, pingResult)
            })
        }
        // An empty server list returns an empty list, and a failure in any child makes awaitAll
        // throw.
        return deferredList.awaitAll().toList()
    }
}
