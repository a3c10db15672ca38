/*
 * As a (LazyListScope) -> Unit, an instance serves directly as lazy list content; each row is
 * drawn by a content object given the whole list and the row index.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import app.servers.ServerSelectionResult
import ru.zalsarel.dragonvpn.domain.models.VpnServer

// Content of the server list: an empty-state item when there are no servers, followed by one item per server.
internal class ServerListContent(
    private val serverList: ServerSelectionResult,
    private val selectionState: MutableState<String>,
    private val currentServer: VpnServer?,
    private val currentServerId: Long?,
    private val onServerClick: (VpnServer) -> Unit,
    private val onServerInfo: (ru.zalsarel.dragonvpn.domain.models.VpnServer) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = serverList.items
        // No else branch is needed: with an empty list itemsIndexed adds no rows, so only the
        // empty-state item shows.
        if (items.isEmpty()) {
            scope.item {
                with(EmptyStateText(selectionState)) { invoke() }
            }
        }
        // Rows are keyed by server id, so ids must be unique in the list or the lazy list throws;
        // the shared content type lets rows reuse compositions.
        scope.itemsIndexed(
            items = items,
            key = { _, item -> item.server.id },
            contentType = { _, _ -> "server" }
        ) { index, _ ->
            with(ServerItemContent(items, currentServer, currentServerId, onServerClick, onServerInfo)) { invoke(index) }
        }
    }
}
