/*
 * Renders a list header with a fixed title and a subtitle chosen from the login state and billing
 * path, coloured as an error when logged out.
 */
package plans.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import billing.PaymentChannel
import localization.StringResources

class PlansHeaderItem(
    val plan: PaymentChannel,
    val loggedIn: Boolean,
    val usesGooglePlay: Boolean
) {
    /**
     * This is a member extension and does not implement the function type, so a caller needs both
     * a LazyItemScope receiver and this instance in scope, for example through with(item).
     */
    @Composable
    fun LazyItemScope.invoke() {
        androidx.compose.material3.Text(
            text = StringResources.localize("Тарифы Dracon VPN"),
            fontWeight = androidx.compose.ui.text.font.FontWeight.Black,
            style = androidx.compose.material3.MaterialTheme.typography.headlineMedium
        )
        androidx.compose.material3.Text(
            text = when {
                // The logged-out case takes priority over usesGooglePlay and shows the plan's own
                // unavailable message instead of purchase instructions.
                !loggedIn -> StringResources.localize(plan.unavailableMessage)
                usesGooglePlay -> StringResources.localize("Google Play покажет системное окно покупки. После подтверждения доступ обновится автоматически.")
                else -> StringResources.localize("Нажмите «Купить» — приложение создаст оплату в вашем аккаунте. Если сессия истекла, откроется вход.")
            },
            modifier = androidx.compose.ui.Modifier.padding(top = 8.dp),
            color = if (loggedIn) androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant else androidx.compose.material3.MaterialTheme.colorScheme.error
        )
    }
}
