/*
 * Builds the plans screen with Compose and the small cards and rows it uses. PlansScreen collects
 * the view model's flows as State, starts a one-time coroutine that observes payment events, and
 * passes those states to PlansScreenContent inside a gradient background. PlansContent decides
 * from the current payment channel whether Google Play is in use and fills a LazyColumn through
 * PlansLazyContent. The card composables wrap a matching content composable in a full-width
 * Components.card and forward their callbacks unchanged.
 */
package plans.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import billing.PaymentChannel
import billing.PaymentStateSource
import ru.zalsarel.dragonvpn.domain.models.Plan
import ru.zalsarel.dragonvpn.domain.models.PaymentSession
import designsystem.AppColors
import designsystem.Components
import localization.StringResources
import app.payment.util.PaymentSupport

@Composable
fun DirectPaymentHelpCard(
    onSupportClick: () -> Unit,
    onPayClick: () -> Unit
) {
    // The card spans the full width; DirectPaymentHelpCardContent decides what the two callbacks
    // are attached to.
    Components.card(Modifier.fillMaxWidth()) {
        DirectPaymentHelpCardContent(onSupportClick, onPayClick)
    }
}

@Composable
fun GooglePlayAccessCard(
    isAlreadySubscribed: Boolean,
    onRestoreClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onManageClick: () -> Unit
) {
    // The subscription flag and all three callbacks are forwarded in declaration order, so any
    // reordering must match GooglePlayAccessCardContent's parameters.
    Components.card(Modifier.fillMaxWidth()) {
        GooglePlayAccessCardContent(
            isAlreadySubscribed,
            onRestoreClick,
            onSubscribeClick,
            onManageClick
        )
    }
}

@Composable
fun MessageCard(
    title: String,
    message: String
) {
    Components.card(Modifier.fillMaxWidth()) {
        MessageCardContent(title, message)
    }
}

@Composable
fun PlanTrustStrip() {
    // Lays out a two-by-two grid: two Rows of two items, with 10dp between the rows and between
    // the items in each row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights of 1f split each row's width evenly, so each item gets half of it
            // minus 5dp of the 10dp gap.
            TrustItem(
                Modifier.weight(1f),
                Icons.Outlined.VerifiedUser,
                StringResources.localize("Приватность в приоритете")
            )
            TrustItem(
                Modifier.weight(1f),
                Icons.Outlined.Speed,
                StringResources.localize("Быстрый доступ")
            )
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            TrustItem(
                Modifier.weight(1f),
                Icons.Outlined.Lock,
                StringResources.localize("Защищённая оплата")
            )
            TrustItem(
                Modifier.weight(1f),
                Icons.Outlined.SupportAgent,
                StringResources.localize("Поддержка рядом")
            )
        }
    }
}

@Composable
fun PlansContent(
    items: List<Plan>,
    hasPlayPayment: Boolean,
    paymentState: PaymentStateSource,
    statuses: Map<String, StoreBillingItemState>,
    isPaymentPending: Boolean,
    showHelp: Boolean,
    title: String?,
    onAuth: () -> Unit,
    onPayments: () -> Unit,
    onSupport: () -> Unit,
    onOpenPayment: (Plan) -> Unit,
    onRetry: () -> Unit,
    onItemClick: (Plan) -> Unit
) {
    // The channel is read straight from paymentState at composition time, and both the provider
    // check and the in-app flag below come from it.
    val current: PaymentChannel = paymentState.current
    // The comparison ignores case, so "Google_Play" also counts; any other code, including an
    // empty one, gives false.
    val isGooglePlay = current.providerCode.equals("google_play", ignoreCase = true)

    // The 96dp bottom padding lets the last list item scroll that far above the list's lower edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // PlansLazyContent returns an extension function, which is then applied to this
        // LazyListScope to add the items. Its arguments are positional, so their order must match
        // its parameter list exactly.
        PlansLazyContent(
            title,
            isGooglePlay,
            hasPlayPayment,
            current.inAppPurchaseAvailable,
            items,
            current,
            showHelp,
            onRetry,
            statuses,
            onItemClick,
            onPayments,
            onSupport,
            onAuth,
            isPaymentPending,
            onOpenPayment
        )(this)
    }
}

@Composable
fun PlansScreen(
    viewModel: PaymentViewModel,
    channelResolver: PaymentStateSource,
    canRestore: Boolean,
    onAuth: () -> Unit,
    onPayments: () -> Unit,
    onSupport: () -> Unit,
    onOpenPayment: (PaymentSession) -> Unit,
    onPaymentVerified: (String) -> Unit
) {
    val context = LocalContext.current
    // Each collectAsState recomposes on new emissions. The State holders themselves, not their
    // values, are passed on, so the reads happen in PlansScreenContent.
    val products = viewModel.productsFlow.collectAsState()
    val purchasing = viewModel.purchasingFlow.collectAsState()
    val billingStates = viewModel.productsByIdFlow.collectAsState()
    val message = viewModel.errorFlow.collectAsState()
    val pendingPayment = viewModel.resolvingFlow.collectAsState()

    // With the Unit key this runs once on entering composition and is cancelled on leaving. It
    // keeps the callbacks from the first composition even if later recompositions pass new ones.
    LaunchedEffect(Unit) {
        observePaymentEvents(
            viewModel = viewModel,
            onOpenPayment = onOpenPayment,
            onPaymentVerified = onPaymentVerified
        )
    }

    Components.gradientBackground {
        // PlansScreenContent returns a composable lambda, which is invoked at once as the
        // background's content.
        PlansScreenContent(
            viewModel = viewModel,
            canRestore = canRestore,
            profile = channelResolver,
            onBack = onAuth,
            onOpenProfile = onPayments,
            onRetry = onSupport,
            context = context,
            uiState = products,
            purchases = billingStates,
            isBusy = purchasing,
            isAuthorized = pendingPayment,
            email = message
        )()
    }
}

@Composable
fun SecureCheckoutNote(
    email: String,
    isGooglePlay: Boolean
) {
    // The Google Play path shows a fixed localized sentence. Any other channel substitutes email
    // into the single %s of the template.
    val text = if (isGooglePlay) {
        StringResources.localize(
            "Google Play обрабатывает оплату и вернёт вас в приложение. После проверки доступ подтянется автоматически."
        )
    } else {
        PaymentSupport.formatLocalized(
            "Защищённая оплата через %s. После оплаты доступ подтянется автоматически.",
            email
        )
    }
    Text(
        text = text,
        modifier = Modifier.padding(top = 6.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
fun StorePurchaseUnavailableCard(
    channel: PaymentChannel,
    isPending: Boolean,
    onSupportClick: () -> Unit,
    onPayClick: () -> Unit
) {
    // The card spans the full width, and the channel, pending flag and both callbacks go unchanged
    // to StorePurchaseUnavailableCardContent.
    Components.card(Modifier.fillMaxWidth()) {
        StorePurchaseUnavailableCardContent(channel, isPending, onSupportClick, onPayClick)
    }
}

@Composable
fun TrustItem(
    modifier: Modifier,
    icon: ImageVector,
    text: String
) {
    // The caller's modifier carries the row weight, so the item's width comes from its parent Row.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // A null contentDescription makes screen readers skip the icon, leaving the label below as
        // the item's only spoken text.
        Icon(icon, contentDescription = null, tint = AppColors.accent)
        // fillMaxWidth gives the text the whole column width, so centered alignment also centers
        // wrapped lines.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center
        )
    }
}

/** One line of the VPN check: the label on the left, its value on the right. */
@Composable
fun DiagnosticRow(
    title: String,
    subtitle: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both texts take weight 1f, so label and value each get half the row minus 6dp. A long
        // value wraps within its half and stays aligned to the end edge.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = subtitle,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.End
        )
    }
}
