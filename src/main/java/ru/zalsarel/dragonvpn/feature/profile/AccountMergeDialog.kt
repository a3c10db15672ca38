/*
 * Shows a confirmation dialog when a sign-in method already belongs to another account, letting
 * the user keep either the current account or the other one. AccountMergeDialog lays out both
 * accounts from one AccountMergePreview, rendering each through MergeAccountBlock, and reports the
 * user's choice only through its callbacks. The isBusy flag goes to both button areas and also
 * blocks dismissal from outside the dialog while an operation is running.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.localize as formatText
import localization.localize
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview
import ru.zalsarel.dragonvpn.domain.models.MergeAccountSummary

/**
 * The caller owns all state: it supplies preview and isBusy and reacts to onKeepCurrent,
 * onKeepOther or onDismiss, while this function performs no merge itself.
 */
@Composable
fun AccountMergeDialog(
    preview: AccountMergePreview,
    isBusy: Boolean,
    onKeepCurrent: () -> Unit,
    onKeepOther: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = { if (!isBusy) onDismiss() },
        title = { Text("Объединить аккаунты?") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    "Этот способ входа уже используется в другом аккаунте. " +
                        "После объединения будет выполнен вход в оставшийся аккаунт.",
                )
                // The current account is listed first and the account being signed into second.
                MergeAccountBlock(
                    title = "Текущий аккаунт",
                    summary = preview.currentAccount,
                )
                MergeAccountBlock(
                    title = "Аккаунт для входа",
                    summary = preview.otherAccount,
                )
            }
        },
        confirmButton = {
            DialogButtonContent(
                text = "Оставить текущий аккаунт",
                onClick = onKeepCurrent,
                isBusy = isBusy,
            )
        },
        dismissButton = {
            AccountMergeButtons(
                onCancel = onDismiss,
                isBusy = isBusy,
                onConfirm = onKeepOther,
            )
        },
    )
}

@Composable
fun MergeAccountBlock(
    title: String,
    summary: MergeAccountSummary,
) {
    // Each block spans the dialog width with small vertical padding, and every detail after the
    // name goes into one multi-line Text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
    ) {
        Text(title, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Text(summary.displayName)
        Text(
            buildString {
                // formatText is the same localize function imported under a second name and used
                // here for strings with a %s argument.
                appendLine(formatText("Email: %s", summary.primaryEmail ?: "—"))
                appendLine(formatText("Telegram: %s", summary.primaryTelegramId?.toString() ?: "—"))
                // An empty providers list joins to "", which ifBlank replaces with "—".
                appendLine(formatText("Способы входа: %s", summary.providers.joinToString().ifBlank { "—" }))
                appendLine(formatText("VPN: %s", summary.access.vpnUsername ?: "—"))
                append(
                    if (summary.access.isActive) {
                        formatText("Доступ активен: осталось %s дн.", summary.access.remainingDays)
                    } else {
                        localize("Активного доступа нет")
                    },
                )
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
