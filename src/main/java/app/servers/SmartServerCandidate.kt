/*
 * An optional server paired with the PingState it came from.
 */
package app.servers

import ru.zalsarel.dragonvpn.domain.models.VpnServer

data class SmartServerCandidate(
    val server: VpnServer?,
    val source: PingState
)
