package payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import repository.PaymentRepository
import repository.VpnRepository
import app.servers.Idle
import app.servers.PaymentState

class PaymentViewModel(
    internal val paymentRepository: PaymentRepository,
    internal val vpnRepository: VpnRepository,
) : ViewModel() {
    internal val mutableState = MutableStateFlow<PaymentState>(Idle)
    val state: StateFlow<PaymentState> = mutableState.asStateFlow()
    private var checkJob: Job? = null

    fun checkPayment(paymentId: String, onSuccess: () -> Unit, onFailed: () -> Unit) {
        // An earlier poll is cancelled so two loops never write state or fire callbacks at once.
        checkJob?.cancel()
        checkJob = viewModelScope.launch { pollPaymentStatus(paymentId, onSuccess, onFailed) }
    }

    override fun onCleared() {
        // Stops a running poll so its callbacks cannot fire after the ViewModel is cleared.
        checkJob?.cancel()
    }
}
