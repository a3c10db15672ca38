/*
 * Draws the content of the get-VPN-config button: a QR code icon followed by a localized label.
 * The icon has no content description, and a leading space in the text keeps the label apart from
 * the icon.
 */
package dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

object GetConfigButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Icon(
            imageVector = Icons.Outlined.QrCode,
            contentDescription = null,
        )
        Text(
            text = " " + StringResources.localize("Получить VPN-конфиг"),
        )
    }
}
