/*
 * Builds the server list as lazy-list content. When invoked with a LazyListScope, it adds a header
 * row, a search row, an optional smart-server row and an empty-state row when there are no items,
 * then one keyed row per server. State and callbacks are fixed at construction, so showing new
 * data takes a new instance.
 */
package app.servers2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.servers.ServerListState
import auth.AuthLambdaContent
import ru.zalsarel.dragonvpn.domain.models.VpnServer
import ru.zalsarel.dragonvpn.feature.profile.ProfileListItemContent

internal class ServerListContent(
    private val state: ServerListState,
    private val isSelected: Boolean,
    private val onRefresh: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val onServerClick: (VpnServer) -> Unit,
    private val onServerLongClick: (VpnServer) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ServersHeaderContent(
                isRefreshing = isSelected,
                onRefresh = onRefresh,
            )
        }

        scope.item {
            SearchFieldContent(expandedState)
        }

        // This row is added only when the state has a smartServer, and the whole state is passed
        // as the ping override.
        state.smartServer?.let { smartServer ->
            scope.item {
                AuthLambdaContent(
                    profile = smartServer,
                    overriddenPing = state,
                    onClick = onServerClick,
                )
            }
        }

        // The empty row comes before the keyed rows, which then number zero, rather than replacing
        // them.
        if (state.items.isEmpty()) {
            scope.item {
                ServersEmptyItem(
                    onRefresh = onRefresh,
                    expandedState = expandedState,
                )
            }
        }

        val list = state.items
        scope.items(
            count = list.size,
            key = { index -> list[index].id },
            itemContent = ProfileListItemContent(
                list = list,
                onClick = onServerClick,
                onLongClick = onServerLongClick,
            ),
        )
    }
}
