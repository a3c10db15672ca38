package vpn.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import domain.VpnRepository
import errors.ErrorMessages
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The VPN screen: access, trial status and instructions, loaded by LoadInstructionsCoroutine. */
class VpnViewModel(
    val repository: VpnRepository,
) : ViewModel() {
    val mutableState = MutableStateFlow<PaymentState<VpnState>>(Idle)
    val state: StateFlow<PaymentState<VpnState>> = mutableState.asStateFlow()

    fun load() {
        viewModelScope.launch { LoadInstructionsCoroutine(this@VpnViewModel).run() }
    }

    /** Syncs the VPN access with the account and loads the screen again. */
    fun refreshAccess() = load()

    fun activateTrial() {
        viewModelScope.launch {
            runCatching { repository.activateTrial() }
                .onSuccess { LoadInstructionsCoroutine(this@VpnViewModel).run() }
                .onFailure { mutableState.value = SelectionError(ErrorMessages.userMessage(it)) }
        }
    }
}
