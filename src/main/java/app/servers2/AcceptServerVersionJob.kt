package app.servers2

import kotlinx.coroutines.CoroutineScope
import ru.zalsarel.dragonvpn.domain.models.VpnServer

class AcceptServerVersionJob(
    private val viewModel: ServersViewModel,
    private val server: VpnServer
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Counterpart of addRecentServer, keyed by the same server id.
        viewModel.serverSettingsStore.toggleFavorite(server.id)
    }
}
