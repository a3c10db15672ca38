/*
 * Fills a row-scoped button slot with an open-in-new icon and the localized open-bot label.
 */
package app.support.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object OpenBotButtonContent {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(Icons.AutoMirrored.Outlined.OpenInNew, null)
        // The leading space separates the label from the icon, which has no content description.
        Text(" " + localization.StringResources.localize("Открыть бот"))
    }
}
