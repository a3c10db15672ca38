package app.vpn2

import android.content.Context
import org.koin.mp.KoinPlatform
import ru.zalsarel.dragonvpn.core.network.ApiService

/**
 * The watchdog's egress check: the backend's view of this device's exit address (EgressDiagnosticsRunner), else the
 * trace probe.
 */
class EgressDiagnosticsClient(context: Context) {
    val context: Context = context.applicationContext

    /** The API client as the app registers it. */
    val trafficCounter: ApiService get() = KoinPlatform.getKoin().get()

    val probeClient: CloudflareIpFetcher by lazy { CloudflareIpFetcher() }

    suspend fun probe(): VpnEgressDiagnostics = EgressDiagnosticsRunner(this).run() ?: probeClient.fetchIpInfo()

    suspend fun fetch(): VpnEgressDiagnostics? = EgressDiagnosticsRunner(this).run()
}
