/*
 * Draws one server row of a lazy picker list by taking the entry at an index from a shared list
 * and marking it selected or switching, then hands layout to HomeComponents.serverPickerRow.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** Row content for each server in the picker list. */
internal class ServerItemContent(
    private val servers: ArrayList<*>,
    private val selectedServer: VpnServer?,
    private val selectedId: Long?,
    private val onSelect: (VpnServer) -> Unit,
    private val onDetails: (VpnServer) -> Unit,
    ) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The cast assumes every element is a ServerSelectionItem, and any other element throws
        // ClassCastException.
        val item = servers[index] as ServerSelectionItem
        val s = item.server
        HomeComponents.serverPickerRow(
                        item = item,
                        selected = s.id == selectedServer?.id || s.selected,
                        switching = selectedId == s.id,
                        onSelect = onSelect,
                        onDetails = onDetails,
                    )
    }
}
