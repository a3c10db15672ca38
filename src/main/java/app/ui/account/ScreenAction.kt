package app.ui.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import auth.AuthUiState
import auth.AuthViewModel

/**
 * The "Забыли пароль?" button (AccountMergeDismissAction kind 4): prefills the recovery e-mail from
 * the login form when none was typed, then opens the recovery dialog.
 */
class ScreenAction(
    val viewModel: AuthViewModel,
    val state: State<AuthUiState>,
    val showRecovery: MutableState<Boolean>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (state.value.recoveryEmail.isBlank() && state.value.email.isNotBlank()) {
            viewModel.setInput(state.value.email.trim())
        }
        showRecovery.value = true
    }
}
