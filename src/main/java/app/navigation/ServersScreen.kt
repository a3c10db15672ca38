package app.navigation

import androidx.compose.runtime.Composable
import app.servers2.ServersViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The "servers" route: app.servers2.ServersScreen with its view model from Koin.
 */
@Composable
internal fun ServersScreen() {
    app.servers2.ServersScreen(viewModel = koinViewModel<ServersViewModel>())
}
