/*
 * Draws the content of the payments button: a credit card icon followed by a localized label. The
 * icon has no content description, and a leading space in the text keeps the label apart from the
 * icon.
 */
package dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

object PaymentsButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Icon(
            imageVector = Icons.Outlined.CreditCard,
            contentDescription = null,
        )
        Text(
            text = " " + StringResources.localize("Платежи"),
        )
    }
}
