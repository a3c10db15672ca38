/*
 * Uses the traffic counter's diagnostics, mapped to the domain type. If that call or the mapping
 * throws, it falls back to the probe client's IP fetch on the IO dispatcher.
 */
package app.vpn2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EgressDiagnosticsRunner(
    private val provider: EgressDiagnosticsClient
) {
    suspend fun run(): VpnEgressDiagnostics? {
        val apiResult = runCatching { provider.trafficCounter.diagnostics().toDomain() }
        return if (apiResult.isSuccess) {
            apiResult.getOrThrow()
        } else {
            withContext(Dispatchers.IO) { provider.probeClient.fetchIpInfo() }
        }
    }
}
