/*
 * Saves the pending consent choices through settingsStore, then updates uiState with the dialog
 * closed and announces the save.
 */
package ru.zalsarel.dragonvpn.feature.profile

import app.servers.SelectionSuccess
import localization.StringResources

suspend fun ProfileConsentSaver(viewModel: ProfileViewModel, state: ProfileData) {
    viewModel.settingsStore.saveConsents(
        state.pendingConsentTerms,
        state.pendingConsentPrivacy,
        state.pendingConsentCookies,
        state.pendingConsentAup
    )
    // The consents are read back from the store and are not copied from the pending fields.
    viewModel.uiState.value = SelectionSuccess(
        state.copy(consents = viewModel.settingsStore.getConsentState(), consentDialogOpen = false)
    )
    viewModel.eventFlow.emit(TextMessage(StringResources.localize("Согласия сохранены")))
}
