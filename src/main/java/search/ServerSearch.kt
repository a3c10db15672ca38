package search

import app.servers.PingState
import app.servers.ServerPinger
import app.servers.ServerSelectionItem
import app.servers.ServerSelectionPrefs
import app.servers.ServerSelectionResult
import app.servers.SmartServerCandidate
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** The server pickers' search: the rows matching the query, marked favourite/recent, and the smart server. */
object ServerSearch {
    /** Rows whose country, city, name, host or protocol (inbound tag) contain [query], ignoring case; all rows for a blank query. */
    fun filter(servers: List<VpnServer>, prefs: ServerSelectionPrefs, query: String): ServerSelectionResult {
        val needle = query.trim().lowercase()
        val matched = if (needle.isEmpty()) servers else servers.filter { server ->
            listOf(server.country, server.city, server.name, server.host.orEmpty(), server.inboundTag.orEmpty())
                .any { it.lowercase().contains(needle) }
        }
        val items = matched.map { ServerSelectionItem(it, it.id in prefs.favoriteIds, it.id in prefs.recentIds) }
        val smart = smartServer(servers)
        return ServerSelectionResult(ArrayList(items), smart.server, smart.source)
    }

    /**
     * The active server with the lowest measured ping; while none is measured, the recommended,
     * then the selected, then the first active server; none when no server is active.
     */
    fun smartServer(servers: List<VpnServer>): SmartServerCandidate {
        val active = servers.filter { it.isActive }
        active.filter { it.pingMs != null && it.pingMs != ServerPinger.UNREACHABLE_MS }
            .minByOrNull { it.pingMs!! }
            ?.let { return SmartServerCandidate(it, PingState.Known) }
        active.firstOrNull { it.recommended }?.let { return SmartServerCandidate(it, PingState.NotReady) }
        active.firstOrNull { it.selected }?.let { return SmartServerCandidate(it, PingState.Placeholder) }
        active.firstOrNull()?.let { return SmartServerCandidate(it, PingState.WillLoad) }
        return SmartServerCandidate(null, PingState.Unavailable)
    }
}
