/*
 * Mirrors each ConnectionStatus from VpnState into vpnStatus until collection is cancelled.
 */
package app.home

import app.vpn2.ConnectionStatus
import app.vpn2.VpnState

internal suspend fun collectStatusFlowJob(vm: HomeViewModel) {
    VpnState.status.collect { s: ConnectionStatus -> vm.mutableState.value = vm.mutableState.value.copy(vpnStatus = s) }
}
