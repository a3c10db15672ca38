/*
 * Picks what the plans screen shows from the current payment state: a loading block while checking
 * or idle, an error block with a retry button, or the plan list once plans arrive. Each State
 * field is read through value inside invoke, so a change to a read state makes the screen compose
 * again. The restore, plan-click and sign-in callbacks are remembered, so they keep one identity
 * across recompositions.
 */
package plans.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import localization.StringResources
import app.servers.Checking
import app.servers.Idle
import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import billing.GoogleBillingProduct
import billing.PaymentStateSource
import designsystem.Components
import ru.zalsarel.dragonvpn.domain.models.Plan

class PlansScreenContent(
    val viewModel: PaymentViewModel,
    val canRestore: Boolean,
    val profile: PaymentStateSource,
    val onBack: () -> Unit,
    val onOpenProfile: () -> Unit,
    val onRetry: () -> Unit,
    val context: Context,
    val uiState: State<PaymentState<List<Plan>>>,
    val purchases: State<Map<String, GoogleBillingProduct>>,
    val isBusy: State<Boolean>,
    val isAuthorized: State<Boolean>,
    val email: State<String?>,
) {
    @Composable
    operator fun invoke() {
        // Reading uiState.value here ties this composition to changes in the payment state.
        when (val current = uiState.value) {
            // Checking and Idle both show the same loading block.
            Checking,
            Idle,
            -> {
                Components.loadingBlock(StringResources.localize("Загружаем тарифы"))
            }

            is SelectionError -> {
                // The retry button here calls viewModel::load. The onRetry parameter goes only to
                // PlansContent.
                Components.errorBlock(
                    message = current.message,
                    onRetry = { RetryButton(onClick = viewModel::load) },
                )
            }

            is SelectionSuccess -> {
                // These states are read only in the success branch.
                val plans = current.data
                val priceLabels = purchases.value
                val busy = isBusy.value
                val authorized = isAuthorized.value
                val email = email.value
                // Keyed on viewModel, so onRestore stays the same reference while the view model
                // does not change.
                val onRestore = remember(viewModel) { viewModel::restoreGooglePurchases }
                // Built again only when viewModel or context changes.
                val onPlanClick =
                    remember(viewModel, context) {
                        planPurchaseAction(viewModel, context)
                    }
                // Keyed only on context, since the sign-in action needs nothing else.
                val onSignIn = remember(context) { playSubscriptionsAction(context) }

                // The arguments are passed by position, so their order must follow PlansContent's
                // parameter list.
                PlansContent(
                    plans,
                    canRestore,
                    profile,
                    priceLabels,
                    busy,
                    authorized,
                    email,
                    onBack,
                    onOpenProfile,
                    onRetry,
                    onPlanClick,
                    onRestore,
                    onSignIn,
                )
            }
        }
    }
}
