/*
 * Turns the current PaymentState of the server list into one of three views: a loading block, an
 * error block with a retry button, or the server list. When the list has loaded, ServersContent
 * gets plain values read from the State holders and ViewModel method references for ping, select
 * and favorite.
 */
package app.servers2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.servers.Checking
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import app.servers.ServerSelectionPrefs
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.VpnServer
import designsystem.Components

/**
 * Состояния контента экрана: загрузка, ошибка и список.
 */
@Composable
fun ServersScreenContent(
    viewModel: ServersViewModel,
    servers: State<PaymentState<List<VpnServer>>>,
    isRefreshing: State<Boolean>,
    selectedServer: State<ServerSelectionPrefs>,
    padding: PaddingValues,
) {
    val state = servers.value
    Box(modifier = Modifier.padding(padding), contentAlignment = Alignment.TopStart) {
        // Binding the state to current lets the branches smart-cast it, so they can read message
        // and data.
        when (val current = state) {
            // Idle shows the same loading block as Checking, so the user sees the loading text
            // before any result arrives.
            Checking,
            Idle,
            -> Components.loadingBlock(StringResources.localize("Загружаем серверы"))
            is SelectionError ->
                Components.errorBlock(current.message) {
                    // Retry reloads the whole server list through refresh, not just the
                    // pings.
                    Button(onClick = viewModel::refresh) {
                        Text(StringResources.localize("Повторить"))
                    }
                }
            is SelectionSuccess ->
                ServersContent(
                    data = current.data,
                    isRefreshing = isRefreshing.value,
                    selectedServer = selectedServer.value,
                    onPing = viewModel::pingAllServers,
                    onSelect = viewModel::selectServer,
                    onFavorite = viewModel::toggleFavorite,
                )
        }
    }
}
