package plans.ui

import androidx.lifecycle.viewModelScope
import app.flow.internal.UpdateDownloadCollector
import kotlinx.coroutines.launch

internal class PlansLoader(
    val viewModel: PaymentViewModel,
    val onSuccess: (String) -> Unit,
    val onError: (String) -> Unit,
) {
    suspend fun load() {
        // launch returns at once, so loading runs alongside the collect below, which suspends load
        // until the flow ends.
        viewModel.viewModelScope.launch
        {
            PlansLoadCoroutine(viewModel)
        }
        viewModel.eventsFlow
            .flow
            .collect(UpdateDownloadCollector(3, onSuccess, onError))
    }
}
