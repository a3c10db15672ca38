/*
 * Suspend calls for the VPN account, trial and connection setup.
 */
package domain

import ru.zalsarel.dragonvpn.domain.models.TrialActivation
import ru.zalsarel.dragonvpn.domain.models.TrialStatus
import ru.zalsarel.dragonvpn.domain.models.VpnAccount
import ru.zalsarel.dragonvpn.domain.models.VpnInstructions

/** VPN access, trial and connection config, as app.remote.VpnRepository serves them. */
interface VpnRepository {
    suspend fun getInstructions(): VpnInstructions

    suspend fun getVpn(): VpnAccount

    suspend fun getTrialStatus(): TrialStatus

    suspend fun activateTrial(): TrialActivation

    /**
     * The config comes back as one unparsed String.
     */
    suspend fun getSingBoxConfig(): String

    /**
     * Returns a VpnAccount, the same type that getVpn returns.
     */
    suspend fun syncVpn(): VpnAccount
}
