/*
 * Value type holding the current server, plan name, days left, active flag and VPN running,
 * starting, error and notice state.
 */
package app.home

import ru.zalsarel.dragonvpn.domain.models.VpnServer

data class HomeConnectionSnapshot(
    val currentServer: VpnServer?,
    val planName: String?,
    val daysLeft: Int,
    val active: Boolean,
    val vpnRunning: Boolean,
    val vpnStarting: Boolean,
    val vpnError: String?,
    val vpnNotice: String?
)
