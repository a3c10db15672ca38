/*
 * Renders one entry of a lazy plan list. It takes the plan at the given index, builds the price
 * title and wraps a PlanCardContent in a full-width card. The title prefers the billing product's
 * priceText when price labels are on. Otherwise, or when no product matches, it uses the plan's
 * own ruble price and currency.
 */
package plans.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import billing.GoogleBillingProduct
import billing.PaymentActionState
import designsystem.Components
import ru.zalsarel.dragonvpn.domain.models.Plan

internal class PlanListItem(
    val plans: List<Plan>,
    val priceLabels: Map<String, GoogleBillingProduct>,
    val showPriceLabels: Boolean,
    val showBadges: Boolean,
    val showDescriptions: Boolean,
    val isCompact: Boolean,
    val isEnabled: Boolean,
    val onSelect: (Plan) -> Unit,
    val onBuy: () -> Unit,
    val actionState: PaymentActionState,
) {
    @Composable
    fun LazyItemScope.Content(
            index: Int,
        ) {
        // index points into plans; a value outside 0 until plans.size throws
        // IndexOutOfBoundsException.
        val plan = plans[index]

        // Looks up the product by plan.id and gives null when no product has that key.
        val priceLabel = priceLabels[plan.id]
        val fallbackPrice = "${plan.priceRub} ${plan.currency}"
        // With priceRub 299 and currency "RUB": labels on but no product gives "299 RUB", and
        // labels off gives "299 RUB" even when a product exists.
        val title =
            if (showPriceLabels) priceLabel?.priceText ?: fallbackPrice else fallbackPrice
        Components.card(modifier = Modifier.fillMaxWidth()) {
            // run calls Content with the card's ColumnScope as receiver, which gives the card body
            // its column layout.
            PlanCardContent(
                title = title,
                plan = plan,
                showActions = showBadges,
                isCurrentPlan = showDescriptions,
                isSelected = isEnabled,
                isPending = isCompact,
                onBuy = onBuy,
                onSelect = onSelect,
                actionState = actionState,
                isEnabled = showPriceLabels,
            ).run { Content() }
        }
    }
}
