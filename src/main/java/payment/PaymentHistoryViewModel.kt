package payment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.PaymentRepository
import app.servers.Idle
import app.servers.PaymentState

class PaymentHistoryViewModel(
    internal val paymentRepository: PaymentRepository,
) : ViewModel() {
    /**
     * Starts at Idle, which PaymentHistoryContent draws the same as Checking; state exposes it
     * read-only.
     */
    internal val mutableState = MutableStateFlow<PaymentState>(Idle)
    val state: StateFlow<PaymentState> = mutableState.asStateFlow()
}
