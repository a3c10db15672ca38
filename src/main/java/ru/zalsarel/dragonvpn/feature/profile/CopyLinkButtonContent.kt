/*
 * Fills a button's row with the same copy icon as CopyButtonContent but the localized link label,
 * emitted into the caller's RowScope.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

internal object CopyLinkButtonContent : RowContent {
    @Composable
    override fun invoke(scope: RowScope) {
        scope.apply {
            Icon(Icons.Outlined.ContentCopy, contentDescription = null)
            // The space prefix keeps the label apart from the icon.
            Text(" " + StringResources.localize("Ссылка"))
        }
    }
}
