/*
 * Draws the inside of a delete-account button in a Row: a delete-forever icon and a localized
 * label, both colored with the design system's danger color to mark a destructive action.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.localize
import designsystem.AppColors

@Composable
private fun RowScope.DeleteAccountButtonContent() {
    Icon(
        imageVector = Icons.Outlined.DeleteForever,
        contentDescription = null,
        tint = AppColors.danger
    )
    // The danger color is set on the text and the icon separately; changing only one leaves the
    // two mismatched.
    Text(
        text = " " + localize("Удалить аккаунт"),
        color = AppColors.danger
    )
}
