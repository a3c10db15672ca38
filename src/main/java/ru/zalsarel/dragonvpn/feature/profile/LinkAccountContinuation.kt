/*
 * Links an external sign-in to the current user through the view model's user repository, then
 * reports the outcome through the view model's UI state and event flow. run must be called from a
 * coroutine. It reads uiState once before the repository call suspends and writes a new
 * SelectionSuccess built from that snapshot. Any exception from the call is caught and turned into
 * a text event rather than thrown.
 */
package ru.zalsarel.dragonvpn.feature.profile

import ru.zalsarel.dragonvpn.domain.models.AccountLinkResult
import errors.ErrorMessages
import localization.localize as stringResources
import app.servers.SelectionSuccess

class LinkAccountContinuation(
    private val viewModel: ProfileViewModel,
    private val provider: String,
    private val email: String,
    private val token: String,
    private val tokenSecret: String
) {
    suspend fun run() {
        // Linking only proceeds once the profile data has been loaded.
        val current = viewModel.uiState.value as? SelectionSuccess ?: return Unit
        // A SelectionSuccess whose data is null also ends the run silently, before the repository
        // is called.
        val data = current.data ?: return Unit
        val result = runCatching { viewModel.userRepository.linkGoogleDesktopCode(provider, email, token, tokenSecret) }
        result.onSuccess { linked ->
            when (linked) {
                is AccountLinkResult.Linked -> {
                    // Only the dashboard's user is replaced; every other field keeps the value
                    // from the snapshot taken before the call.
                    viewModel.uiState.value = SelectionSuccess(
                        data.copy(
                            dashboard = data.dashboard.copy(user = linked.user)
                        )
                    )
                    viewModel.eventFlow.emit(
                        TextMessage(stringResources("Google привязан"))
                    )
                }
                is AccountLinkResult.MergeRequired -> {
                    // The merge preview from the result is stored with the in-progress flag set to
                    // false, and the dashboard's user is left unchanged.
                    viewModel.uiState.value = SelectionSuccess(
                        data.copy(accountMergePreview = linked.preview, accountMergeInProgress = false)
                    )
                    viewModel.eventFlow.emit(
                        TextMessage(
                            stringResources("Найден второй аккаунт. Выберите основной аккаунт.")
                        )
                    )
                }
            }
        }.onFailure { error ->
            viewModel.eventFlow.emit(TextMessage(ErrorMessages.userMessage(error)))
        }
        return Unit
    }
}
