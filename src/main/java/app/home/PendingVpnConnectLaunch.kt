package app.home

import android.content.Intent
import android.net.VpnService
import app.vpn2.Failed
import app.vpn2.ServiceLauncher
import app.vpn2.VpnState
import errors.ErrorMessages
import localization.StringResources

/** A VPN start waiting for the user's consent: the consent screen's [intent] and the [config] to start with. */
data class PendingVpnConnectLaunch(val intent: Intent, val config: String)

/**
 * Starts the VPN a consent request was waiting for. After the consent screen the start needs the
 * consent to be given; without it, or without a pending start, the status becomes Failed.
 */
fun ServiceLauncher.startPendingVpn(launch: PendingVpnConnectLaunch?, fromPermission: Boolean) {
    if (launch == null || (fromPermission && VpnService.prepare(context) != null)) {
        VpnState.setStatus(Failed(StringResources.localize("Разрешение VPN не выдано")))
        return
    }
    runCatching { start(launch.config) }.onFailure { VpnState.setStatus(Failed(ErrorMessages.userMessage(it))) }
}
