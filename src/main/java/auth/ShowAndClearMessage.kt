/*
 * Opens a pending Telegram link from the UI state, then clears it in the view model.
 */
package auth

import android.content.Context
import app.servers.UrlRouter

/**
 * Null or blank links are skipped; the link is read from state but cleared in viewModel.uiState.
 */
private suspend fun ShowAndClearMessage(context: Context, viewModel: AuthViewModel, state: androidx.compose.runtime.State<AuthUiState>) { val telegramLink = state.value.pendingTelegramLink; if (!telegramLink.isNullOrBlank()) { UrlRouter.openTelegram(context, telegramLink); viewModel.uiState.value = viewModel.uiState.value.copy(pendingTelegramLink = null) } }
