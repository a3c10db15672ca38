package app.domain

import kotlinx.coroutines.flow.StateFlow
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** The server list and the server choice, as app.remote.ServerRepository serves them. */
interface ServerRepository {
    /** The last list fetchServers returned. */
    val servers: StateFlow<List<VpnServer>>

    suspend fun fetchServers(): List<VpnServer>

    suspend fun selectServer(serverId: Long): VpnServer
}
