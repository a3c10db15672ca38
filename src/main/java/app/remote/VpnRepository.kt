package app.remote

import app.vpn2.DnsConfigRewriter
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.core.network.InstructionsResponseDto
import ru.zalsarel.dragonvpn.core.network.SingBoxConfigResponseDto
import ru.zalsarel.dragonvpn.core.network.TrialActivationResponseDto
import ru.zalsarel.dragonvpn.core.network.TrialStatusDto
import ru.zalsarel.dragonvpn.core.network.VpnDto
import ru.zalsarel.dragonvpn.core.network.VpnSyncResponseDto

class VpnRepository(
    val api: ApiService,
) : domain.VpnRepository {

    override suspend fun getInstructions() = (api.instructions() as InstructionsResponseDto).toDomain()

    override suspend fun getVpn() = (api.vpn() as VpnDto).toDomain()

    override suspend fun getTrialStatus() = (api.trialStatus() as TrialStatusDto).toDomain()

    override suspend fun activateTrial() = (api.trialActivation() as TrialActivationResponseDto).toDomain()

    override suspend fun getSingBoxConfig(): String {
        val dto = api.singBoxConfig() as SingBoxConfigResponseDto
        // The config text goes through DnsConfigRewriter.rewriteDns before it is returned, so
        // callers receive the rewritten text.
        return DnsConfigRewriter.rewriteDns(dto.config)
    }

    /**
     * Only the nested vpn field of the sync response is mapped; its other fields are dropped.
     */
    override suspend fun syncVpn() = (api.vpnSync() as VpnSyncResponseDto).vpn.toDomain()
}
