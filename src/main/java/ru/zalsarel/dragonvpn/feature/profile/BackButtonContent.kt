/*
 * Draws the inside of a back button laid out in a Row: a mirrored arrow icon, then the localized
 * "back" label.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.localize

@Composable
private fun RowScope.BackButtonContent() {
    // The icon has no content description, so accessibility services skip it and read only the
    // label beside it.
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null
    )
    // The leading space separates the label from the icon and is added outside localize, so
    // translations need not include it.
    Text(
        text = " " + localize("Назад")
    )
}
