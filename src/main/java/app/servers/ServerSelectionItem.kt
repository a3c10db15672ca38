/*
 * A server paired with its favourite and recent markers.
 */
package app.servers

import ru.zalsarel.dragonvpn.domain.models.VpnServer

data class ServerSelectionItem(
    val server: VpnServer,
    val favorite: Boolean,
    val recent: Boolean
)
