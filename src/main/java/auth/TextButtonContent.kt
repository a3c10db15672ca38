/*
 * Renders a full-width text button with a fixed literal title, whose click handler is a
 * ScreenAction.
 */
package auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.account.ScreenAction

/**
 * ScreenAction gets the same state and resultState the caller passed, plus the constant 4, and
 * serves directly as onClick.
 */
@Composable internal fun TextButtonContent(state: androidx.compose.runtime.State<AuthUiState>, viewModel: AuthViewModel, resultState: MutableState<Boolean>) { TextButton(onClick = ScreenAction(viewModel, state, resultState, 4), modifier = Modifier.fillMaxWidth()) { TitleText("Забыли пароль?") } }
