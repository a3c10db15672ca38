/*
 * Shows the profile header inside a lazy list item: the localized account title in heavy headline
 * type, followed by a localized note that account data could not be loaded.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import localization.localize

@Composable
private fun LazyItemScope.ProfileHeaderItemContent() {
    Text(
        text = localize("Личный кабинет"),
        fontWeight = FontWeight.Black,
        style = MaterialTheme.typography.headlineMedium
    )
    // The note uses onSurfaceVariant so it reads as secondary to the title.
    Text(
        text = localize("Не удалось получить данные аккаунта"),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
