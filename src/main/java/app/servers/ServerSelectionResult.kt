/*
 * Built item list plus an optional smart server and its source.
 */
package app.servers

import ru.zalsarel.dragonvpn.domain.models.VpnServer

data class ServerSelectionResult(
    val items: ArrayList<ServerSelectionItem>,
    val smartServer: VpnServer?,
    val smartSource: PingState
)
