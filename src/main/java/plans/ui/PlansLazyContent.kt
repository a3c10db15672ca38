/*
 * Builds the plans screen's lazy list. An instance is itself a function over LazyListScope, so it
 * can be passed wherever list content is expected, and it emits items in a fixed order. A header
 * and an intro always come first, then an optional title, then at most one banner or help item
 * chosen from the paid, pending and Play flags, and finally one row per plan. All data and
 * callbacks are captured as private vals at construction, so changed state needs a new instance.
 */
package plans.ui

import androidx.compose.foundation.lazy.LazyListScope
import billing.GoogleBillingProduct
import billing.PaymentChannel
import ru.zalsarel.dragonvpn.domain.models.Plan

class PlansLazyContent(
    private val title: String?,
    private val isPaid: Boolean,
    private val hasPlayPayment: Boolean,
    private val isPaymentPending: Boolean,
    private val items: List<Plan>,
    private val selectedPlan: PaymentChannel,
    private val isTrial: Boolean,
    private val onPurchase: () -> Unit,
    private val statuses: Map<String, GoogleBillingProduct>,
    private val onItemClick: (Plan) -> Unit,
    private val onRestore: () -> Unit,
    private val onSupport: () -> Unit,
    private val onRetry: () -> Unit,
    private val showHelp: Boolean,
    private val onSelect: (Plan) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Items appear on screen in the order these scope calls are made.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { with(PlansHeaderItem(selectedPlan, isPaymentPending, isPaid)) { invoke() } }
        scope.item(content = ChipLambdas.plansIntroItem)
        // A null, empty or whitespace-only title adds no item at all, so no blank row takes up
        // space.
        if (!title.isNullOrBlank()) {
            scope.item {
                TitleText(title, 3)
            }
        }
        // The trial banner, the support banner and the help item have mutually exclusive
        // conditions, so at most one of them appears. For example, isPaid=false,
        // isPaymentPending=true and hasPlayPayment=true shows only the support banner.
        // isPaymentPending=false shows only the help item. isPaymentPending=true with
        // hasPlayPayment=false shows none of the three.
        if (isPaid && hasPlayPayment && isPaymentPending) {
            scope.item {
                PlansTrialBanner(
                    isTrial = isTrial,
                    onPurchase = onPurchase,
                    items = items,
                    statuses = statuses,
                    onItemClick = onItemClick,
                    onRestore = onRestore
                )
            }
        }
        if (!isPaid && isPaymentPending && hasPlayPayment) {
            scope.item {
                PlansSupportBanner(
                    onRestore = onRestore,
                    onSupport = onSupport
                )
            }
        }
        if (!isPaymentPending) {
            scope.item {
                PlansHelpItem(
                    selectedPlan = selectedPlan,
                    hasPlayPayment = hasPlayPayment,
                    onSupport = onSupport,
                    onRetry = onRetry
                )
            }
        }
        // With key = null, rows are keyed by position, so any row state follows the index rather
        // than the plan if items are reordered. Every row shares the "plan" content type. Each row
        // builds a fresh PlanListItem from the whole list and the shared flags, then renders the
        // entry at its index.
        scope.items(
            items.size,
            key = null,
            contentType = { "plan" },
            itemContent = { index ->
                PlanListItem(
                    items,
                    statuses,
                    isPaid,
                    isPaymentPending,
                    showHelp,
                    isTrial,
                    hasPlayPayment,
                    onSelect,
                    onRetry,
                    selectedPlan
                ).run { Content(index) }
            }
        )
    }
}
