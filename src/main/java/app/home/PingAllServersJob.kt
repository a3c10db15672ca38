package app.home

import app.servers.ServerPinger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ru.zalsarel.dragonvpn.domain.models.VpnServer

// Pings all servers in parallel and maps each server id to its ping result
internal suspend fun pingAllServersJob(serverList: List<VpnServer>) = coroutineScope {
    // Duplicate ids keep the last result. If one ping throws, the others are cancelled and the
    // error is rethrown.
    serverList.map { serverItem ->
        async {
            serverItem.id to ServerPinger.ping(serverItem.host)
        }
    }.awaitAll().toMap()
}
