/*
 * Lazy-list item content that builds a plan-selection callback and hands it, together with the
 * login state and the login and buy callbacks, to GooglePlayAccessCard.
 */
package plans.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import billing.PaymentChannel

class PlansListItem(
    val loggedIn: Boolean,
    val onLogin: () -> Unit,
    val plans: List<PaymentChannel>,
    val priceMap: Map<PaymentChannel, String>,
    val titleFormatter: (PaymentChannel) -> String,
    val onBuy: () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    /**
     * The callback walks every plan and takes its price from priceMap, or the formatter's title
     * when that plan has no entry.
     */
    @Composable
    override fun LazyItemScope.invoke() {
        // Rebuilt only when the plans, prices or formatter change.
        val onSelectPlan: () -> Unit = remember(plans, priceMap, titleFormatter) {
            { plans.forEach { plan -> priceMap[plan] ?: titleFormatter(plan) } }
        }
        GooglePlayAccessCard(
            loggedIn,
            onLogin,
            onSelectPlan,
            onBuy
        )
    }
}
