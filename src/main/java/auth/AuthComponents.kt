/*
 * Builds parts of the sign-in screen: consents and credentials cards that place a same-named
 * overload inside Components.card, and the Telegram and Google buttons. They only forward state
 * and callbacks and decide which buttons are enabled.
 */
package auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.Components

/**
 * With onOpenUrl moved fourth, the call resolves to another overload instead of recursing; its
 * result runs with the card's scope as receiver.
 */
@Composable fun AuthConsentsCard(isRegistration: Boolean, state: AuthUiState, onToggleTerms: () -> Unit, onTogglePrivacy: () -> Unit, onToggleCookies: () -> Unit, onToggleAup: () -> Unit, onOpenUrl: (String) -> Unit) { Components.card(Modifier.fillMaxWidth()) { AuthConsentsCard(isRegistration, state, onToggleTerms, onOpenUrl, onTogglePrivacy, onToggleCookies, onToggleAup).invoke(this) } }
/**
 * Null labels become empty strings; registerLabel, loginLabel and loadingLabel map to
 * primaryLabel, secondaryLabel and tertiaryLabel, and recoveryContent becomes loginFooter.
 */
@Composable fun AuthCredentialsCard(state: AuthUiState, submitEnabled: Boolean, registerTitle: String?, loginTitle: String?, emailLabel: String?, passwordLabel: String?, loadingLabel: String?, registerLabel: String?, loginLabel: String?, switchToLoginLabel: String?, switchToRegisterLabel: String?, onUpdateEmail: (String) -> Unit, onUpdateLogin: (String) -> Unit, onUpdatePassword: (String) -> Unit, onSubmit: () -> Unit, onToggleMode: () -> Unit, recoveryContent: @Composable () -> Unit) { Components.card(Modifier.fillMaxWidth()) { AuthCredentialsCard(state = state, registerTitle = registerTitle.orEmpty(), loginTitle = loginTitle.orEmpty(), onLoginChange = onUpdateLogin, onEmailChange = onUpdateEmail, onPasswordChange = onUpdatePassword, onSubmit = onSubmit, submitEnabled = submitEnabled, loginFooter = recoveryContent, emailLabel = emailLabel.orEmpty(), passwordLabel = passwordLabel.orEmpty(), primaryLabel = registerLabel.orEmpty(), secondaryLabel = loginLabel.orEmpty(), tertiaryLabel = loadingLabel.orEmpty(), onSwitchClick = onToggleMode, switchToLoginLabel = switchToLoginLabel.orEmpty(), switchToRegisterLabel = switchToRegisterLabel.orEmpty()) } }
@Composable fun AuthSocialButtons(ready: Boolean, showGoogle: Boolean, enabled: Boolean, telegramLabel: String?, googleLabel: String?, onTelegram: () -> Unit, onGoogle: () -> Unit) {
    // Needs both enabled and ready, so enabled true with ready false disables Telegram while
    // Google stays clickable.
    Button(onClick = onTelegram, modifier = Modifier.fillMaxWidth().height(56.dp), enabled = enabled && ready) { AuthSocialButtonContent(telegramLabel.orEmpty()).invoke(this) }
    if (showGoogle) {
        // Shown only when showGoogle is true; googleLabel is passed on still nullable.
        OutlinedButton(onClick = onGoogle, modifier = Modifier.fillMaxWidth().padding(top = 10.dp).height(52.dp), enabled = enabled) { TitleText(googleLabel) }
    }
}
