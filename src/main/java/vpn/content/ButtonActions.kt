/*
 * Keeps button labels as values that a Button's content slot accepts directly, each drawing one
 * Text through StringResources.localize.
 */
package vpn.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import localization.StringResources

/** Labels of the VPN screen's buttons. */
internal object ButtonActions {
    /**
     * The RowScope receiver matches the type of Button's content parameter.
     */
    val refreshAccessLabel: @Composable RowScope.() -> Unit = { Text(StringResources.localize("Обновить доступ")) }

    val activateTrialLabel: @Composable RowScope.() -> Unit = { Text(StringResources.localize("Активировать пробный период")) }
}
