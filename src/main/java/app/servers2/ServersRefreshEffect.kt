/*
 * Once both flows have emitted, each later emission of either passes the current selected server
 * id to onSettingsChanged.
 */
package app.servers2

import kotlinx.coroutines.flow.combine

class ServersRefreshEffect(
  private val viewModel: ServersViewModel,
) {
  suspend fun run() {
    combine(
      viewModel.serverSettingsStore.settingsFlow(),
      viewModel.serverSettingsStore.selectedServerIdFlow()
    ) { head, serverId ->
      serverId
    }
      .collect { viewModel.onSettingsChanged(it) }
  }
}
