/*
 * Picks the VPN screen's body from its PaymentState: a loading block, an error block whose button
 * calls VpnViewModel.load again, or VpnContent with the loaded data.
 */
package vpn.content

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.servers.Checking
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import designsystem.Components
import localization.StringResources

/** The VPN screen's body for each load state; the error block retries the load. */
@Composable
fun VpnContentReady(viewModel: VpnViewModel, state: PaymentState<VpnState>) {
    when (state) {
        // Idle is the view model's starting value, so the screen already shows the loading block
        // before any load runs.
        Checking, Idle -> Components.loadingBlock(StringResources.localize("Получаем VPN-конфиг"))
        is SelectionError -> Components.errorBlock(state.message) {
            Button(onClick = viewModel::load) { Text(StringResources.localize("Повторить")) }
        }
        is SelectionSuccess -> VpnContent(state.data, viewModel)
    }
}
