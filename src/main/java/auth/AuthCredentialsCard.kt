/*
 * Builds the credentials form for both sign-up and sign-in, switching on state.isRegister. That
 * flag decides the title, the extra login field, the submit label, the switch link text and the
 * sign-in-only footer. Field values come from AuthUiState and edits go out through the change
 * callbacks, so the caller owns all form state. Submission is gated by the caller-computed
 * submitEnabled, and the mode switch is disabled while state.loading is true.
 */
package auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import localization.localize

/**
 * Declared on ColumnScope so its items stack in the caller's column; it adds no column or card
 * container of its own.
 */
@Composable
fun ColumnScope.AuthCredentialsCard(
    state: AuthUiState,
    registerTitle: String,
    loginTitle: String,
    onLoginChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    submitEnabled: Boolean,
    loginFooter: @Composable () -> Unit,
    emailLabel: String,
    passwordLabel: String,
    primaryLabel: String,
    secondaryLabel: String,
    tertiaryLabel: String,
    onSwitchClick: () -> Unit,
    switchToLoginLabel: String,
    switchToRegisterLabel: String,
) {
    val formTitle = if (state.isRegister) registerTitle else loginTitle
    Text(
        text = formTitle,
        style = MaterialTheme.typography.titleLarge,
    )
    // The login field is composed only in registration mode, so switching to sign-in removes it
    // from the layout.
    if (state.isRegister) {
        OutlinedTextField(
            value = state.login,
            onValueChange = onLoginChange,
            label = { Text(localize("Login")) },
            leadingIcon = { Icon(Icons.Outlined.Person, contentDescription = null) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
        )
    }
    OutlinedTextField(
        value = state.email,
        onValueChange = onEmailChange,
        label = { Text(emailLabel) },
        leadingIcon = { Icon(Icons.Outlined.Email, contentDescription = null) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        singleLine = true,
    )
    // PasswordVisualTransformation masks only the displayed text; state.password and
    // onPasswordChange still carry the plain value.
    OutlinedTextField(
        value = state.password,
        onValueChange = onPasswordChange,
        label = { Text(passwordLabel) },
        leadingIcon = { Icon(Icons.Outlined.Lock, contentDescription = null) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        visualTransformation = PasswordVisualTransformation(),
        singleLine = true,
    )
    // enabled comes only from submitEnabled; this function does not check loading or field
    // contents itself.
    Button(
        onClick = onSubmit,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 18.dp)
            .height(52.dp),
        enabled = submitEnabled,
    ) {
        Text(
            when {
                state.loading -> tertiaryLabel
                state.isRegister -> primaryLabel
                else -> secondaryLabel
            },
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        TextButton(
            onClick = onSwitchClick,
            enabled = !state.loading,
        ) {
            Text(if (state.isRegister) switchToLoginLabel else switchToRegisterLabel)
        }
    }

    // loginFooter is composed only in sign-in mode, below the switch row.
    if (!state.isRegister) {
        loginFooter()
    }
}
