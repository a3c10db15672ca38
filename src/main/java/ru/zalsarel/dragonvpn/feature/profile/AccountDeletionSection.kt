/*
 * Confirmation dialogs for the profile screen: one asks whether to delete the account, and the
 * other collects consent to four policy documents before Accept can be pressed. Neither dialog
 * keeps state of its own. Every checkbox value, the enabled flag and the URLs come from the
 * caller, and each user action goes back through a callback, so the caller must update its own
 * state for the dialog to change. PolicyConsentDialog builds one PolicyConsentRow per document,
 * and each row pairs a checkbox with a link-styled label.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextDecoration
import localization.StringResources

@Composable
fun DeleteAccountDialog(
    enabled: Boolean,
    onDeleteAccountConfirmed: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = { if (enabled) onDismiss() },
        confirmButton = {
            Button(
                onClick = onDeleteAccountConfirmed,
                enabled = enabled,
                colors = androidx.compose.material3.ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
            ) { Text(StringResources.localize("Да")) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = enabled) {
                Text(StringResources.localize("Нет"))
            }
        },
        title = { Text(StringResources.localize("Удаление аккаунта")) },
        text = { Text(StringResources.localize("Вы уверены, что хотите удалить аккаунт?")) }
    )
}

@Composable
fun PolicyConsentDialog(
    data: PolicyConsentData,
    onToggleTerms: () -> Unit,
    onTogglePrivacy: () -> Unit,
    onToggleCookies: () -> Unit,
    onToggleAup: () -> Unit,
    onAccept: () -> Unit,
    onDismiss: () -> Unit,
    onOpenUrl: (String) -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onAccept, enabled = data.allAccepted) {
                Text(StringResources.localize("Принять"))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(StringResources.localize("Отмена"))
            }
        },
        title = { Text(StringResources.localize("Согласие с документами")) },
        text = {
            Column {
                // Each row gets its own accepted flag, toggle callback and URL, so a mismatched
                // pair here would tick one document while opening another.
                PolicyConsentRow(data.termsAccepted, onToggleTerms, StringResources.localize("Условия использования"), data.termsUrl, onOpenUrl)
                PolicyConsentRow(data.privacyAccepted, onTogglePrivacy, StringResources.localize("Политика конфиденциальности"), data.privacyUrl, onOpenUrl)
                PolicyConsentRow(data.cookiesAccepted, onToggleCookies, StringResources.localize("Политика cookies"), data.cookiesUrl, onOpenUrl)
                PolicyConsentRow(data.aupAccepted, onToggleAup, StringResources.localize("Правила допустимого использования"), data.aupUrl, onOpenUrl)
            }
        }
    )
}

@Composable
fun PolicyConsentRow(
    checked: Boolean,
    onToggle: () -> Unit,
    label: String,
    url: String,
    onOpenUrl: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The new value passed by the checkbox is dropped, so onToggle must flip the caller's flag
        // or the box never changes.
        Checkbox(checked = checked, onCheckedChange = { onToggle() })
        // The label is rendered as a link that opens the document
        val text = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(label)
            }
        }
        // weight(1f) gives the label the width left over after the checkbox, and tapping the label
        // only opens the URL without toggling the checkbox.
        Text(
            text = text,
            modifier = Modifier.weight(1f).clickable { onOpenUrl(url) },
            style = MaterialTheme.typography.bodySmall
        )
    }
}
