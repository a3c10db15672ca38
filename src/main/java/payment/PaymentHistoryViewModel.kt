/*
 * Holds the payment history state as a StateFlow that starts at Idle, and starts loads on request.
 * The mutable flow is internal, so loadPaymentHistory can write it while the UI only reads state.
 */
package payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.billing.PaymentRepository
import app.servers.Idle
import app.servers.PaymentState
import ru.zalsarel.dragonvpn.domain.models.Payment

class PaymentHistoryViewModel(
    internal val paymentRepository: PaymentRepository,
) : ViewModel() {
    internal val mutableState = MutableStateFlow<PaymentState<List<Payment>>>(Idle)
    val state: StateFlow<PaymentState<List<Payment>>> = mutableState.asStateFlow()

    fun loadPayments() {
        // Each call launches a separate load in viewModelScope. Nothing cancels an earlier load,
        // so the load that finishes last sets the final state.
        viewModelScope.launch { loadPaymentHistory(this@PaymentHistoryViewModel) }
    }
}
