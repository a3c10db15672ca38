/*
 * Fills a row-scoped button slot with a share icon and the localized share label, with a leading
 * space separating the label from the icon.
 */
package app.support.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.IosShare
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ShareButtonContent {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(Icons.Outlined.IosShare, null)
        Text(" " + localization.StringResources.localize("Поделиться"))
    }
}
