/*
 * Shows each message from the ViewModel's messages flow as a snackbar.
 */
package app.servers2

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Side-effect отправки событий в snackbar.
 */
@Composable
fun SnackbarEffect(
    viewModel: ServersViewModel,
    snackbarHostState: SnackbarHostState,
) {
    // If either key changes, collection restarts. Because showSnackbar suspends, messages are
    // shown one after another.
    LaunchedEffect(viewModel, snackbarHostState) {
        viewModel.messages.collect { message ->
            snackbarHostState.showSnackbar(message)
        }
    }
}
