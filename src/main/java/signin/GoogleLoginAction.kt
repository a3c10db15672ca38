package signin

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.auth.GoogleSignInFlow
import auth.AuthViewModel
import auth.signInWithGoogle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import localization.StringResources

/**
 * The auth screen's Google button: starts the browser sign-in only once the consents are
 * accepted, otherwise asks for them.
 */
class GoogleLoginAction(
    val viewModel: AuthViewModel,
    context: Context,
    val scope: CoroutineScope,
    val resultState: MutableState<ActivityResult?>,
    googleSignInFlow: GoogleSignInFlow,
) : () -> Unit {
    override fun invoke() {
        // Consent is read from the current state each time the action runs, not when it is built.
        val state = viewModel.state.value
        if (state.areConsentsAccepted) {
            viewModel.viewModelScope.launch { viewModel.signInWithGoogle() }
        } else {
            viewModel.uiState.value = state.copy(
                error = StringResources.localize("\u041f\u0435\u0440\u0435\u0434 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0435\u0439 \u0438\u043b\u0438 \u0432\u0445\u043e\u0434\u043e\u043c \u043f\u0440\u0438\u043c\u0438\u0442\u0435 \u0432\u0441\u0435 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0441\u0435\u0440\u0432\u0438\u0441\u0430"),
            )
        }
    }
}
