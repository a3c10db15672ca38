package app.home

import errors.ErrorMessages
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun HomeViewModel.refreshDashboard() {
    // Clears any earlier error and sets loading while the request runs; both exits below reset it
    // to false.
    mutableState.value = mutableState.value.copy(loading = true, error = null)
    val snapshot = runCatching { userRepository.getDashboardSnapshot() }.getOrElse { error ->
        mutableState.value = mutableState.value.copy(loading = false, error = ErrorMessages.userMessage(error))
        return
    }

    mutableState.value = mutableState.value.copy(
        loading = false,
        snapshot = snapshot
    )

    viewModelScope.launch {
        // A failed trial-status check counts as not eligible.
        val eligible = runCatching { vpnRepository.getTrialStatus().eligible }.getOrDefault(false)
        mutableState.value = mutableState.value.copy(trialEligible = eligible)
    }

    viewModelScope.launch {
        loadServers(snapshot.server?.id)
    }
}
