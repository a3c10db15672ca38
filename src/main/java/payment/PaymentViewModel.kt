/*
 * Tracks one payment's status for the UI and drives its polling. checkPayment runs
 * pollPaymentStatus in viewModelScope and keeps one poll at a time through checkJob.
 * awaitPaymentStatus lets a caller suspend until the shared state shows a final status. The state
 * flow starts at Idle.
 */
package payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.billing.PaymentRepository
import domain.VpnRepository
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionSuccess
import ru.zalsarel.dragonvpn.domain.models.Payment
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus

class PaymentViewModel(
    internal val paymentRepository: PaymentRepository,
    internal val vpnRepository: VpnRepository,
) : ViewModel() {
    internal val mutableState = MutableStateFlow<PaymentState<Payment>>(Idle)
    val state: StateFlow<PaymentState<Payment>> = mutableState.asStateFlow()
    /**
     * The running poll, if there is one. It is replaced on each checkPayment and cancelled when
     * the ViewModel is cleared.
     */
    private var checkJob: Job? = null

    fun checkPayment(paymentId: String, onSuccess: () -> Unit, onFailed: () -> Unit) {
        // Cancelling the old job first means two polls do not write the shared state side by side.
        checkJob?.cancel()
        checkJob = viewModelScope.launch { pollPaymentStatus(paymentId, onSuccess, onFailed) }
    }

    /** Polls the payment again; a poll already running is replaced. */
    fun refreshPayment(paymentId: String?) {
        checkPayment(paymentId.orEmpty(), onSuccess = {}, onFailed = {})
    }

    /**
     * Starts polling and returns the first final status a poll reads: Succeeded, Failed or
     * Cancelled. While the payment stays pending it keeps waiting, also across refreshPayment.
     */
    suspend fun awaitPaymentStatus(paymentId: String?): PaymentStatus {
        refreshPayment(paymentId)
        // Suspends until the state is a SelectionSuccess whose status is in finalStatuses. Errors,
        // Idle, Checking and pending results do not end the wait.
        val finalState = state.first { current ->
            (current as? SelectionSuccess)?.data?.status in finalStatuses
        }
        // This cast cannot fail, because first only returns a value that matched the predicate as
        // a SelectionSuccess.
        return (finalState as SelectionSuccess).data.status
    }

    override fun onCleared() {
        checkJob?.cancel()
    }

    private companion object {
        /**
         * These are the statuses that end awaitPaymentStatus. Succeeded, Failed and Cancelled are
         * also the ones on which pollPaymentStatus stops.
         */
        val finalStatuses = setOf(PaymentStatus.Succeeded, PaymentStatus.Failed, PaymentStatus.Cancelled)
    }
}
