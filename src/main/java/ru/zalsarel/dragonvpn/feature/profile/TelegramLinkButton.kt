/*
 * Fills a Row with the Telegram button's content: a decorative link icon and a localized label
 * offering to refresh an existing link, or to link or merge otherwise.
 */
package ru.zalsarel.dragonvpn.feature.profile

import localization.StringResources
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.TelegramLinkButton(linked: Boolean) {
    Icon(Icons.Outlined.Link, contentDescription = null)
    Text(
        " " + StringResources.localize(
            if (linked) "Обновить привязку Telegram" else "Привязать / объединить Telegram"
        )
    )
}
