package plans.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DataUsage
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.payment.util.PaymentSupport
import billing.GoogleBillingProduct
import billing.PaymentChannel
import kotlinx.coroutines.launch
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.PaymentSession
import ru.zalsarel.dragonvpn.domain.models.Plan

// The small parts the plans screen calls: its events, labels, chips, banners and click actions.

/** What the plans screen hands on: OpenPayment or PaymentVerified. */
sealed interface PaymentEvent

/** Store prices by plan code, as the plan list reads them. */
typealias StoreBillingItemState = GoogleBillingProduct

/**
 * Loads the plans and passes each event to its callback, for as long as the screen collects:
 * an opened payment session to onOpenPayment, a verified payment id to onPaymentVerified.
 */
internal suspend fun observePaymentEvents(
    viewModel: PaymentViewModel,
    onOpenPayment: (PaymentSession) -> Unit,
    onPaymentVerified: (String) -> Unit,
) {
    PlansLoader(viewModel, onOpenPayment, onPaymentVerified).load()
}

internal fun String.formatLocalized(vararg args: Any?): String = PaymentSupport.formatLocalized(this, *args)

/** A plan click: buys the plan through the channel, from the activity that hosts the screen. */
internal fun planPurchaseAction(viewModel: PaymentViewModel, context: Context): (Plan) -> Unit = { plan ->
    // Walk the wrapped contexts to find the hosting activity, if any
    var ctx: Context? = context
    var activity: Activity? = null
    while (ctx is ContextWrapper) {
        if (ctx is Activity) { activity = ctx; break }
        ctx = ctx.baseContext
    }
    viewModel.viewModelScope.launch { PurchasePlanCoroutine(viewModel, plan, activity).run() }
}

/** Opens Google Play's subscription management. */
internal fun playSubscriptionsAction(context: Context): (Plan) -> Unit = {
    val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=com.example.app")
    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** The buy button's click: signed in, the plan is bought; signed out, sign-in opens. */
internal fun AccountMergeDialogSingletons(
    loggedIn: Boolean,
    onBuyPlan: (Plan) -> Unit,
    plan: Plan,
    onSignIn: () -> Unit,
): () -> Unit = {
    if (loggedIn) onBuyPlan(plan) else onSignIn()
}

@Composable
internal fun RowScope.PlanButtonContent(channel: PaymentChannel, loggedIn: Boolean, isProcessing: Boolean) {
    with(PlansBuyButtonText(channel, loggedIn, isProcessing)) { invoke() }
}

/** The plan's facts shown as chips: type 0 the device limit, any other the traffic. */
@Composable
internal fun PlanChipSelector(plan: Plan, type: Int) {
    Text(
        if (type == 0) {
            "%d устройств".formatLocalized(plan.deviceLimit)
        } else if (plan.trafficLimitGb > 0) {
            "%d ГБ трафика".formatLocalized(plan.trafficLimitGb)
        } else {
            StringResources.localize("Безлимитный трафик")
        }
    )
}

/** The chips only inform, so their clicks do nothing. */
internal object PlanActions {
    val select: () -> Unit = {}
    val buy: () -> Unit = {}
}

internal object ChipLambdas {
    val devicesIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Devices, contentDescription = null) }
    val trafficIcon: @Composable () -> Unit = { Icon(Icons.Outlined.DataUsage, contentDescription = null) }
    val supportButtonContent: @Composable RowScope.() -> Unit = { Text(StringResources.localize("Поддержка")) }
    val paymentsButtonContent: @Composable RowScope.() -> Unit = { Text(StringResources.localize("Платежи")) }
    val manageButtonContent: @Composable RowScope.() -> Unit = { Text(StringResources.localize("Управление")) }
    val restoreButtonContent: @Composable RowScope.() -> Unit = {
        Text(StringResources.localize("Восстановить покупки"))
    }
    val plansIntroItem: @Composable LazyItemScope.() -> Unit = { PlanTrustStrip() }

    fun subscribeButtonContent(isAlreadySubscribed: Boolean): @Composable RowScope.() -> Unit = {
        Text(StringResources.localize(if (isAlreadySubscribed) "Подписка оформлена" else "Оформить"))
    }
}

@Composable
internal fun TitleText(text: String, kind: Int) {
    Text(text = text, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.error)
}

@Composable
internal fun RetryButton(onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.padding(top = 12.dp)) {
        Text(StringResources.localize("Повторить"))
    }
}

/** Google Play's card: restore, subscribe to the first plan, manage subscriptions. */
@Composable
internal fun PlansTrialBanner(
    isTrial: Boolean,
    onPurchase: () -> Unit,
    items: List<Plan>,
    statuses: Map<String, GoogleBillingProduct>,
    onItemClick: (Plan) -> Unit,
    onRestore: () -> Unit,
) {
    val firstOffered = items.firstOrNull { it.id in statuses } ?: items.firstOrNull()
    GooglePlayAccessCard(
        isAlreadySubscribed = isTrial,
        onRestoreClick = onPurchase,
        onSubscribeClick = { firstOffered?.let(onItemClick) },
        onManageClick = onRestore,
    )
}

@Composable
internal fun PlansSupportBanner(onRestore: () -> Unit, onSupport: () -> Unit) {
    DirectPaymentHelpCard(onSupportClick = onSupport, onPayClick = onRestore)
}

@Composable
internal fun PlansHelpItem(
    selectedPlan: PaymentChannel,
    hasPlayPayment: Boolean,
    onSupport: () -> Unit,
    onRetry: () -> Unit,
) {
    StorePurchaseUnavailableCard(selectedPlan, hasPlayPayment, onSupport, onRetry)
}

/** The channel's unavailable message, its support hint, and the support and payments buttons. */
@Composable
internal fun ColumnScope.StorePurchaseUnavailableCardContent(
    channel: PaymentChannel,
    isPending: Boolean,
    onSupportClick: () -> Unit,
    onPayClick: () -> Unit,
) {
    MessageCardContent(StringResources.localize(channel.unavailableMessage), StringResources.localize(channel.supportMessage))
    Row(modifier = Modifier.fillMaxWidth().padding(top = 14.dp)) {
        OutlinedButton(onClick = onSupportClick, modifier = Modifier.weight(1f), content = ChipLambdas.supportButtonContent)
        Button(
            onClick = onPayClick,
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            enabled = isPending,
            content = ChipLambdas.paymentsButtonContent,
        )
    }
}
