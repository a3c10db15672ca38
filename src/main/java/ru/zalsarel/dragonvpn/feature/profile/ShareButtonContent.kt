/*
 * Fills a button's row with a share icon and the localized share label, in the caller's RowScope.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.IosShare
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

internal object ShareButtonContent : RowContent {
    @Composable
    override fun invoke(scope: RowScope) {
        // The icon is emitted before the text, so it leads the label in the row.
        scope.apply {
            Icon(Icons.Outlined.IosShare, contentDescription = null)
            Text(" " + StringResources.localize("Поделиться"))
        }
    }
}
