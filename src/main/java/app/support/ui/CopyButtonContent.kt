/*
 * Fills a row-scoped button slot with a copy icon followed by the localized copy label.
 */
package app.support.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object CopyButtonContent {
    @Composable
    operator fun invoke(scope: RowScope) {
        // A null content description leaves the label as the only text that describes the button.
        Icon(Icons.Outlined.ContentCopy, null)
        Text(" " + localization.StringResources.localize("Копировать"))
    }
}
