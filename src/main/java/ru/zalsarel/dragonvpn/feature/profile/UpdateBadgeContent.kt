/*
 * Draws the outlined update icon in the design-system accent colour, with a localized content
 * description for accessibility.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Update
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import designsystem.AppColors
import localization.StringResources

object UpdateBadgeContent {
    @Composable
    operator fun invoke(scope: BoxScope) {
        Icon(
            imageVector = Icons.Outlined.Update,
            contentDescription = StringResources.localize("Проверить обновления"),
            tint = AppColors.accent,
        )
    }
}
