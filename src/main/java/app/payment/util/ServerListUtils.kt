package app.payment.util

import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** Labels of a server in the server lists. */
object ServerListUtils {
    /** The server's name, else its city, else its country. */
    fun displayName(server: VpnServer): String =
        server.name.ifBlank { server.city }.ifBlank { server.country }

    /** The same label under the servers screen's name. */
    fun describe(server: VpnServer): String = displayName(server)
}
