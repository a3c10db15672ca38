/*
 * Runs the service's egress diagnostics client fetch on the IO dispatcher and returns its untyped
 * result.
 */
package app.vpn2

import app.coroutines.DispatcherHolder
import app.coroutines.withContext
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal suspend fun egressDiagnosticsFetch(
    service: DragonVpnService,
): Any? {
    val client = service.egressDiagnosticsClient
    return withContext(DispatcherHolder.io) {
        client.fetch()
    }
}
