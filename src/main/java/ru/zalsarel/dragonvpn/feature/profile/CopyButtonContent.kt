/*
 * Fills a button's row with a decorative copy icon and the localized copy label, emitted into the
 * caller's RowScope.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

internal object CopyButtonContent : RowContent {
    @Composable
    override fun invoke(scope: RowScope) {
        scope.apply {
            // With a null description, screen readers skip the icon and read the label instead.
            Icon(Icons.Outlined.ContentCopy, contentDescription = null)
            Text(" " + StringResources.localize("Копировать"))
        }
    }
}
