/*
 * Builds the Compose login and registration screen around AuthViewModel. AuthScreen reads the view
 * model's state flow, works out whether the form can be submitted and whether the Google button is
 * enabled, and passes these, the Koin-provided GoogleSignInFlow and the recovery-dialog flag to
 * AuthScreenContent. Three effects handle side work: sharing a pending Telegram link or toasting a
 * message, reacting to one-off view-model events, and forwarding an incoming deep link once.
 * ConsentCheckbox and PasswordRecoveryDialog hold no state of their own; callers pass in the
 * values and callbacks.
 */
package auth

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.activity.result.ActivityResult
import app.auth.GoogleSignInFlow
import app.servers.UrlRouter
import designsystem.Components
import kotlinx.coroutines.flow.collectLatest
import localization.StringResources
import org.koin.compose.currentKoinScope

@Composable
fun AuthScreen(
    viewModel: AuthViewModel,
    onAuthenticated: () -> Unit,
    intent: Intent?
) {
    // Collected as State so each new view-model state recomposes the screen; every read below goes
    // through state.value.
    val state = viewModel.state.collectAsState()
    val context = LocalContext.current
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so GoogleSignInFlow is resolved once per scope rather than on every
    // recomposition.
    val googleSignInFlow = remember(scope) { scope.get<GoogleSignInFlow>() }
    val coroutineScope = rememberCoroutineScope()

    // Shared by canSubmit and googleButtonEnabled. For example, in register mode with login "a",
    // password "p" and a blank email, canSubmit is false even with consents accepted.
    val consentsAccepted = state.value.areConsentsAccepted
    // Login mode needs only a non-blank email (the login form's only name field) and password.
    // Registration needs a non-blank login, email and password and all consents. Nothing can be
    // submitted while loading.
    val canSubmit =
        !state.value.loading &&
            (if (state.value.isRegister) state.value.login else state.value.email).isNotBlank() &&
            state.value.password.isNotBlank() &&
            (!state.value.isRegister ||
                (state.value.email.isNotBlank() && consentsAccepted))

    // Saveable, so an open recovery dialog survives recreation. The MutableState itself is passed
    // down, which lets the content open and close it.
    val showPasswordRecovery = rememberSaveable { mutableStateOf(false) }
    var handledIntentUrl by rememberSaveable { mutableStateOf<String?>(null) }
    var googleResultHandled by rememberSaveable { mutableStateOf(false) }

    // The Google button stays off while loading, until consents are accepted, and while the
    // recovery dialog is open.
    val googleButtonEnabled =
        !state.value.loading &&
            consentsAccepted &&
            !showPasswordRecovery.value

    // Keyed only on pendingTelegramLink, so this runs on first composition and when the link
    // changes; a new message alone does not restart it.
    LaunchedEffect(state.value.pendingTelegramLink) {
        state.value.pendingTelegramLink?.let { link ->
            val shared =
                ExportedText(
                    subject = "Telegram",
                    body = link,
                    chooserTitle = StringResources.localize("Поделиться ссылкой")
                )
            // The message is toasted only when the let on the link yields null, which includes the
            // case where no link is pending.
            ShareHelper.share(context, shared)
        } ?: state.value.message?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            // Cleared after the toast so the view model can drop the message once it has been
            // shown.
            viewModel.clearMessage()
        }
    }

    // The Unit key starts the collector once for the screen's lifetime. collectLatest cancels the
    // handling of an event if a newer one arrives first.
    LaunchedEffect(Unit) {
        viewModel.events.collectLatest { event ->
            when (event) {
                // All three of these events end the auth screen the same way, through
                // onAuthenticated.
                AuthEvent.Authorized, AuthEvent.AccountMergePreviewRequested, AuthUiEvent.AccountMergePreviewContent -> {
                    onAuthenticated()
                }

                is AuthUiEvent.OpenGoogleBrowser -> UrlRouter.openInChrome(context, event.url)

                is AuthEvent.ShowToast -> {
                    // raw() gives the message text that Toast needs.
                    Toast.makeText(context, event.message.raw(), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Each deep link is handled only once, also after recreation
    LaunchedEffect(intent?.dataString) {
        // Nothing happens without an intent or without a data URI on it.
        val data = intent?.dataString ?: return@LaunchedEffect
        if (data == handledIntentUrl) {
            return@LaunchedEffect
        }

        // Recorded before the view model is called, so a relaunch of this effect with the same URL
        // stops at the check above.
        handledIntentUrl = data
        viewModel.handleAuthDeepLink(data)
    }

    Components.gradientBackground {
        // AuthScreenContent returns a composable that is invoked at once. resultState uses plain
        // remember, so unlike the saveable flags it is lost on recreation.
        AuthScreenContent(
            viewModel = viewModel,
            context = context,
            googleEnabled = googleButtonEnabled,
            resultState = remember { mutableStateOf<ActivityResult?>(null) },
            coroutineScope = coroutineScope,
            oauthHelper = googleSignInFlow,
            canSubmit = canSubmit,
            showRecovery = showPasswordRecovery,
            uiState = state
        )()
    }
}

/**
 * The checkbox and the label act separately: ticking calls onCheckedChange without the new value,
 * so the caller must flip its own state. Tapping the text opens url through onLinkClick and does
 * not toggle the box.
 */
@Composable
fun ConsentCheckbox(
    checked: Boolean,
    onCheckedChange: () -> Unit,
    label: String,
    url: String,
    onLinkClick: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = { onCheckedChange() }
        )
        // A localized prefix followed by the label, which is underlined and drawn in the primary
        // color so it reads as a link.
        val annotated = buildAnnotatedString {
            append(StringResources.localize("Принимаю: "))
            withStyle(
                SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(label)
            }
        }
        // weight(1f) gives the text all the width the checkbox leaves, so long labels wrap rather
        // than push the row wider.
        Text(
            text = annotated,
            modifier =
                Modifier.weight(1f)
                    .clickable { onLinkClick(url) },
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * A controlled dialog: the email, the enabled flag and the info and error texts all come from the
 * caller, and input is reported back through the callbacks.
 */
@Composable
fun PasswordRecoveryDialog(
    email: String,
    enabled: Boolean,
    info: String?,
    error: String?,
    onEmailChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Back, an outside tap and the cancel button all go to onDismiss. Send works only when enabled
    // is true and the email is not blank.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onConfirm,
                enabled = enabled && email.isNotBlank()
            ) {
                Text(StringResources.localize("Отправить"))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(StringResources.localize("Отмена"))
            }
        },
        title = {
            Text(StringResources.localize("Восстановление пароля"))
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(StringResources.localize(
                    "Укажите email аккаунта. Мы отправим ссылку для сброса пароля."
                ))
                OutlinedTextField(
                    value = email,
                    onValueChange = onEmailChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Email") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true
                )
                Text(
                    StringResources.localize(
                        "Ссылка придёт на почту и откроет безопасную страницу создания нового пароля."
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Info and error are separate, so both lines show if the caller sets both.
                info?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                error?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    )
}
