/*
 * Loads the dashboard's data and publishes each stage of the load as a PaymentState for the screen
 * to collect.
 */
package dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.UserRepository
import app.servers.Checking
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import errors.ErrorMessages
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.billing.PaymentRepository

/** The dashboard: the account snapshot with the payments, loaded together. */
class DashboardViewModel(
    private val userRepository: UserRepository,
    private val paymentRepository: PaymentRepository,
) : ViewModel() {
    /**
     * Starts Idle; each load sets Checking, then SelectionSuccess or SelectionError.
     */
    private val _state = MutableStateFlow<PaymentState<DashboardData>>(Idle)
    val state: StateFlow<PaymentState<DashboardData>> = _state.asStateFlow()

    fun refresh() = load()

    /**
     * Each call launches its own coroutine and cancels no earlier one, so with overlapping calls
     * the last to finish sets the state.
     */
    fun load() {
        viewModelScope.launch {
            _state.value = Checking
            _state.value = runCatching {
                // Snapshot then payments, in turn; if either throws, the whole load becomes
                // SelectionError with ErrorMessages' text.
                DashboardData(userRepository.getDashboardSnapshot(), paymentRepository.getPayments())
            }.fold({ SelectionSuccess(it) }, { SelectionError(ErrorMessages.userMessage(it)) })
        }
    }
}
