/*
 * Builds the sign-in screen as one scrolling column: a logo, a title and a tagline, then optional
 * hint, consent, social-login, credentials, recovery and status sections, each driven by the
 * current AuthUiState. Every section reads uiState.value during composition, so any state change
 * recomposes the screen. User actions go straight to AuthViewModel methods passed as function
 * references. The only local UI state is showRecovery, a caller-owned flag that TextButtonContent
 * receives and that the recovery dialog's dismiss callback clears.
 */
package auth

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.auth.GoogleSignInFlow
import kotlinx.coroutines.CoroutineScope as LaunchScope
import designsystem.Components
import localization.StringResources
import signin.GoogleLoginAction

/**
 * Takes plain Boolean values for googleEnabled and canSubmit, so these stay fixed for a given
 * instance, while uiState, resultState and showRecovery are observable holders whose changes reach
 * the UI without building a new instance.
 */
class AuthScreenContent(
    val viewModel: AuthViewModel,
    val context: Context,
    val googleEnabled: Boolean,
    val resultState: MutableState<ActivityResult?>,
    val coroutineScope: LaunchScope,
    val oauthHelper: GoogleSignInFlow,
    val canSubmit: Boolean,
    val showRecovery: MutableState<Boolean>,
    val uiState: State<AuthUiState>,
) {
    /**
     * As an operator, invoke lets a caller render the screen by calling the instance like a
     * composable function.
     */
    @Composable
    operator fun invoke() {
        // The column is scrollable and padded for the on-screen keyboard, so lower fields such as
        // the password input can still be reached while typing.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Surface(
                modifier = Modifier.size(64.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.14f),
                content = AuthScreenSingletons.logoContent,
            )
            Spacer(Modifier.height(18.dp))
            Text(
                "Acme Shield",
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.headlineLarge,
            )
            Text(
                StringResources.localize("Войдите один раз, дальше приложение само подтянет подписку и VPN-доступ."),
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(20.dp))
            val telegramHint: String? = uiState.value.telegramHint
            if (telegramHint != null) {
                Components.StatusMessage(telegramHint, true)
                Spacer(Modifier.height(14.dp))
            }
            // The consent card stays visible until the state reports saved consents as accepted,
            // and each checkbox toggle goes to its own view-model method.
            if (!uiState.value.savedConsentsAccepted) {
                val value = uiState.value
                // remember(context) keeps one callback object across recompositions and builds a
                // new one only when the Context changes, so AuthConsentsCard gets a stable
                // argument.
                val onOpenDocument = remember(context) { ContextCallbacks(context, 1) }
                AuthConsentsCard(
                    true,
                    value,
                    viewModel::toggleConsentTerms,
                    viewModel::toggleConsentPrivacy,
                    viewModel::toggleConsentCookies,
                    viewModel::toggleConsentAup,
                    onOpenDocument,
                )
                Spacer(Modifier.height(14.dp))
            }
            // Telegram login is offered only when a bot name is configured
            val telegramConfigured = !"acmeshieldbot".isBlank()
            val telegramLabel = StringResources.localize("Войти через Telegram")
            val googleLabel = StringResources.localize("Войти через Google")
            // The Google action is remembered the same way, and it is keyed on all five inputs it
            // captures, so replacing any of them produces an action built from the current values.
            val onGoogle = remember(viewModel, resultState, context, coroutineScope, oauthHelper) {
                GoogleLoginAction(viewModel, context, coroutineScope, resultState, oauthHelper)
            }
            AuthSocialButtons(telegramConfigured, true, googleEnabled, telegramLabel, googleLabel, viewModel::telegram, onGoogle)
            Spacer(Modifier.height(14.dp))
            // The state is read once here and handed to the credentials card whole, and the labels
            // are localized again on every composition.
            val state = uiState.value
            val registerTitle = StringResources.localize("Email-регистрация")
            val loginTitle = StringResources.localize("Email и пароль")
            val emailLabel = StringResources.localize("Логин или email")
            val passwordLabel = StringResources.localize("Пароль")
            val loadingLabel = StringResources.localize("Подождите...")
            val registerLabel = StringResources.localize("Зарегистрироваться")
            val loginLabel = StringResources.localize("Войти")
            val switchToLoginLabel = StringResources.localize("Уже есть аккаунт")
            val switchToRegisterLabel = StringResources.localize("Создать новый аккаунт")
            // Edits, submission and the register/login mode switch are routed to the view model,
            // and the trailing lambda fills the card's slot with TextButtonContent, which receives
            // showRecovery.
            AuthCredentialsCard(
                state,
                canSubmit,
                registerTitle,
                loginTitle,
                emailLabel,
                passwordLabel,
                loadingLabel,
                registerLabel,
                loginLabel,
                switchToLoginLabel,
                switchToRegisterLabel,
                viewModel::updateEmail,
                viewModel::updateLogin,
                viewModel::updatePassword,
                viewModel::submit,
                viewModel::toggleMode,
            ) {
                TextButtonContent(uiState, viewModel, showRecovery)
            }
            if (showRecovery.value) {
                // The fallback is only computed for display on each composition and is not written
                // back to the state here.
                var recoveryEmail: String = uiState.value.recoveryEmail
                // Fall back to the login email when no recovery email was typed
                if (recoveryEmail.isBlank()) {
                    recoveryEmail = uiState.value.email
                }
                val recoveryLoading = uiState.value.recoveryLoading
                val recoveryMessage = uiState.value.recoveryMessage
                val recoveryError = uiState.value.recoveryError
                // The dialog is enabled only while no reset request is loading, and its dismiss
                // callback clears showRecovery, which removes it on the next composition.
                PasswordRecoveryDialog(
                    recoveryEmail,
                    !recoveryLoading,
                    recoveryMessage,
                    recoveryError,
                    viewModel::updateRecoveryEmail,
                    viewModel::requestPasswordReset,
                    { showRecovery.value = false },
                )
            }
            // The message and the error are checked independently, so both can appear together,
            // with the message shown first.
            val message = uiState.value.message
            if (message != null) {
                Spacer(Modifier.height(16.dp))
                Components.StatusMessage(message, true)
            }
            val error = uiState.value.error
            if (error != null) {
                Spacer(Modifier.height(16.dp))
                Components.ErrorMessage(error)
            }
        }
    }
}
