/*
 * Renders the merge dialog's stacked actions: a cancel button and a confirm button whose label
 * shows loading state while work runs.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import localization.localize

@Composable
fun AccountMergeButtons(isBusy: Boolean, onCancel: () -> Unit, onConfirm: () -> Unit) =
    Column {
        // Both buttons are disabled while isBusy is true, so neither callback can fire during a
        // running merge.
        TextButton(
            enabled = !isBusy,
            onClick = onCancel,
        ) {
            Text(text = localize("Отмена"))
        }
        TextButton(
            enabled = !isBusy,
            onClick = onConfirm,
        ) {
            ButtonLabel(
                text = localize("Перенести данные в выбранный аккаунт"),
                loading = isBusy,
            )
        }
    }
