/*
 * Copies every traffic value emitted by VpnState into the traffic field, suspending while it
 * collects.
 */
package app.home

import app.vpn2.VpnState
import app.vpn2.VpnTraffic

internal suspend fun collectSecondaryFlowJob(vm: HomeViewModel) {
    VpnState.traffic.collect { t: VpnTraffic -> vm.mutableState.value = vm.mutableState.value.copy(traffic = t) }
}
