/*
 * Loads the profile screen into the view model's uiState: it sets Idle, builds ProfileData from
 * the user repository and settings store, then publishes SelectionSuccess or a SelectionError
 * carrying a user-facing message.
 */
package ru.zalsarel.dragonvpn.feature.profile

import app.servers.Idle
import app.servers.SelectionError
import app.servers.SelectionSuccess
import app.settings.PolicyConsents
import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

internal class DashboardLoader(private val viewModel: ProfileViewModel) {
    suspend fun load() {
        viewModel.uiState.value = Idle
        runCatching { buildProfile() }
            .onSuccess { viewModel.uiState.value = SelectionSuccess(it) }
            .onFailure {
                // Cancellation is rethrown so a cancelled coroutine ends instead of showing up as
                // an error state.
                if (it is CancellationException) throw it
                viewModel.uiState.value = SelectionError(ErrorMessages.userMessage(it))
            }
    }

    private suspend fun buildProfile(): ProfileData {
        // Only this call fails the load outright; an exception here reaches load's onFailure.
        val dashboard = viewModel.userRepository.getDashboardSnapshot()
        // Optional sections fall back to null or defaults so the dashboard still loads.
        val referralStats = runCatching { viewModel.userRepository.getReferralStats() }.getOrNull()
        val mergePreview = runCatching { viewModel.userRepository.getAccountMergeStatus() }.getOrNull()
        val consents = runCatching { viewModel.settingsStore.getConsentState() }.getOrElse { PolicyConsents() }
        // first() reads each flow's current value once; neither read is wrapped, so a failure here
        // also fails the load.
        val autoReconnectEnabled = viewModel.settingsStore.autoReconnectEnabled.first()
        val advancedSettings = viewModel.settingsStore.advancedSettings.first()

        // Pending consent flags start as copies of the stored consents.
        return ProfileData(
            dashboard = dashboard,
            null,
            accountMergePreview = mergePreview,
            false,
            referrals = referralStats,
            consents = consents,
            pendingConsentTerms = consents.terms,
            pendingConsentPrivacy = consents.privacy,
            pendingConsentCookies = consents.cookies,
            pendingConsentAup = consents.aup,
            false,
            false,
            false,
            autoReconnectEnabled = autoReconnectEnabled,
            advancedSettings = advancedSettings,
        )
    }
}
