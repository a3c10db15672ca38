/*
 * Publishes the VPN screen's load stages to the view model's mutable state: Loading, then Loaded
 * with a VpnState, or LoadFailed with a user message when any step throws.
 */
package vpn.content

import app.state.LoadFailed
import app.state.Loaded
import app.state.Loading
import errors.ErrorMessages

class LoadInstructionsCoroutine(private val viewModel: VpnViewModel) {
    suspend fun run() {
        viewModel.mutableState.value = Loading

        runCatching {
            // Sync runs first, so the later reads see its result; if sync throws, nothing else is
            // fetched and the state goes straight to LoadFailed.
            viewModel.repository.syncVpn()
            val account = viewModel.repository.getVpn()
            // A failed trial status lookup does not fail the whole load.
            val trialStatus = runCatching { viewModel.repository.getTrialStatus() }.getOrNull()
            val instructions = viewModel.repository.getInstructions()
            VpnState(
                account = account,
                instructions = instructions,
                trialStatus = trialStatus
            )
        }.onSuccess { state ->
            viewModel.mutableState.value = Loaded(state)
        }.onFailure { throwable ->
            viewModel.mutableState.value = LoadFailed(ErrorMessages.userMessage(throwable))
        }
    }
}
