package app.home

import kotlinx.coroutines.CoroutineScope
import ru.zalsarel.dragonvpn.domain.models.VpnServer

/** Passes the id of [server] to the server selection store. */
internal class ServerActionJob(
    private val viewModel: HomeViewModel,
    private val server: VpnServer,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Passes only the server id. Exceptions from toggleFavorite reach the caller.
        viewModel.serverSelectionSettingsStore.toggleFavorite(server.id)
    }
}
