/*
 * Chooses a purchase-button label from the login and processing flags and renders it as one Text
 * inside a RowScope.
 */
package plans.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import billing.PaymentChannel
import localization.StringResources
import app.payment.util.PaymentSupport

class PlansBuyButtonText(
    val plan: PaymentChannel,
    val loggedIn: Boolean,
    val isProcessing: Boolean
) {
    @Composable
    fun RowScope.invoke() {
        Text(
            text = when {
                // This check comes first, so a logged-out user sees the login label even while
                // isProcessing is true.
                !loggedIn -> StringResources.localize("Войти")
                isProcessing -> StringResources.localize("Обрабатываем покупку...")
                else -> PaymentSupport.formatLocalized("Купить через %s", plan.displayName)
            }
        )
    }
}
