/*
 * Draws a button's inner row content: a decorative QR-code icon, then the localized config label,
 * both emitted into the RowScope the caller supplies.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

internal object ConfigButtonContent : RowContent {
    @Composable
    override fun invoke(scope: RowScope) {
        scope.apply {
            Icon(Icons.Outlined.QrCode, contentDescription = null)
            // The leading space keeps the label off the icon.
            Text(" " + StringResources.localize("Конфиг"))
        }
    }
}
