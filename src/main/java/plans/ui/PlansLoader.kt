package plans.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.zalsarel.dragonvpn.domain.models.PaymentSession

internal class PlansLoader(
    val viewModel: PaymentViewModel,
    val onSuccess: (PaymentSession) -> Unit,
    val onError: (String) -> Unit,
) {
    suspend fun load() {
        // launch returns at once, so loading runs alongside the collect below, which suspends load
        // until the flow ends.
        viewModel.viewModelScope.launch {
            PlansLoadCoroutine(viewModel).run()
        }
        // An opened payment goes to onSuccess, a verified one to onError with its payment id.
        viewModel.eventsFlow.collect { event ->
            when (event) {
                is OpenPayment -> onSuccess(event.session)
                is PaymentVerified -> onError(event.paymentId)
            }
        }
    }
}
