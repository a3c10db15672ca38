/*
 * Turns StorePurchaseUnavailableCard into lazy-list item content by passing the plan, busy flag
 * and both callbacks through unchanged, so an instance can be used directly as item content.
 */
package plans.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import billing.PaymentChannel

class PlansDetailsItem(
    val plan: PaymentChannel,
    val isBusy: Boolean,
    val onPrimary: () -> Unit,
    val onSecondary: () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        StorePurchaseUnavailableCard(
            plan = plan,
            isBusy = isBusy,
            onPrimary = onPrimary,
            onSecondary = onSecondary
        )
    }
}
