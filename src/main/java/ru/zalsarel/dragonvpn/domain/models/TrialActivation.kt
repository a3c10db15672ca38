/*
 * Bundles the results of a trial activation; any of its four parts may be null.
 */
package ru.zalsarel.dragonvpn.domain.models

data class TrialActivation(
    val status: TrialStatus?,
    val subscription: Subscription?,
    val vpn: VpnAccount?,
    val server: VpnServer?,
)
