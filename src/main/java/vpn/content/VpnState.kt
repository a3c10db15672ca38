package vpn.content

import ru.zalsarel.dragonvpn.domain.models.TrialStatus
import ru.zalsarel.dragonvpn.domain.models.VpnAccount
import ru.zalsarel.dragonvpn.domain.models.VpnInstructions

/** What the VPN screen shows: the access, its instructions and the trial status (null when it could not be read). */
data class VpnState(
    val account: VpnAccount,
    val instructions: VpnInstructions,
    val trialStatus: TrialStatus?,
) {
    /** The access, as the header and expiry cards name it. */
    val state: VpnAccount get() = account
}
