/*
 * Draws the payment history list, the wait for a payment's final status, and the confirmation
 * after payment. The processing and confirmation screens end in showPaymentResult, which shows a
 * tinted badge, a title, a subtitle and one or two buttons. The history and processing screens
 * read their view model's state flow and start loading in a LaunchedEffect. The success screen
 * instead keeps four remembered flags that launchPaymentCheck writes from a coroutine. That check
 * restores purchases, then refreshes the subscription until it is active, and its outcome chooses
 * the title, subtitle and buttons.
 */
package app.payment.util

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import billing.BillingManager
import billing.SubscriptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import localization.StringResources
import org.koin.compose.koinInject
import payment.PaymentHistoryViewModel
import payment.PaymentViewModel as PaymentProcessingViewModel
import payment.error
import payment.payments
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus
import ui.AppScreen

// The payment screens, reached as members of PaymentSupport.

@Composable
fun PaymentSupport.showPaymentHistory(
    viewModel: PaymentHistoryViewModel,
    onBack: () -> Unit
) {
    // collectAsState recomposes the screen each time the view model publishes new state, so the
    // list follows state.payments as loading finishes.
    val state by viewModel.state.collectAsState()
    // Keyed on Unit, so payments load once each time the screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.loadPayments()
    }

    AppScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(18.dp)
        ) {
            Text(
                text = StringResources.localize("‹ Назад"),
                color = Color.White.copy(alpha = 0.72f),
                modifier = Modifier.clickable { onBack() }.padding(6.dp),
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = StringResources.localize("История платежей"),
                color = Color.White,
                fontSize = 30.sp,
                lineHeight = 34.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.height(16.dp))
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each row shows only the payment's localized status label. An empty list draws no
                // rows and no placeholder.
                items(state.payments) { payment ->
                    Text(
                        text = statusLabel(payment.status),
                        color = Color.White.copy(alpha = 0.82f),
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}
/**
 * paymentId may be null. It is passed unchanged to both awaitPaymentStatus and refreshPayment.
 */
@Composable
fun PaymentSupport.showPaymentProcessing(
    paymentId: String?,
    viewModel: PaymentProcessingViewModel,
    onSuccess: () -> Unit,
    onFailed: () -> Unit
) {
    val state by viewModel.state.collectAsState()

    // Keyed on paymentId, so a new id restarts the wait. Pending, Refunded and Unknown leave the
    // screen up.
    LaunchedEffect(paymentId) {
        // awaitPaymentStatus suspends until it yields a status, so each callback runs at most once
        // per effect run. Leaving composition cancels the effect's coroutine along with the wait.
        when (viewModel.awaitPaymentStatus(paymentId)) {
            PaymentStatus.Succeeded -> onSuccess()
            PaymentStatus.Failed,
            PaymentStatus.Cancelled -> onFailed()
            else -> Unit
        }
    }

    AppScreen {
        // Title and buttons are fixed text; only the subtitle changes, showing state.error instead
        // of the waiting text when it is set. "Проверить снова" calls refreshPayment with the same
        // id, and the effect above does not restart because its key has not changed.
        showPaymentResult(
            title = "Проверяем оплату",
            subtitle = state.error ?: "Подтверждаем оплату и обновляем доступ. Скоро вы сможете вернуться к тарифам.",
            isSuccess = false,
            buttonText = "Вернуться",
            onButtonClick = onFailed,
            secondaryButtonText = "Проверить снова",
            onSecondaryClick = { viewModel.refreshPayment(paymentId) }
        )
    }
}
/**
 * isSuccess changes only the badge's tint and symbol. Both buttons share the same white style and
 * 56 dp height whatever the outcome.
 */
@Composable
fun PaymentSupport.showPaymentResult(
    title: String,
    subtitle: String,
    isSuccess: Boolean,
    buttonText: String,
    onButtonClick: () -> Unit,
    secondaryButtonText: String?,
    onSecondaryClick: () -> Unit
) {
    AppScreen {
        // The gradient is applied before the padding, so it fills the whole screen while the
        // content keeps 28 dp from each side.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0xFF07111F),
                            Color(0xFF0B1724),
                            Color(0xFF071017)
                        )
                    )
                )
                .padding(horizontal = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The background comes after the clip, so the tint fills a 96 dp rounded square. The
            // 0.18 alpha keeps the tint faint behind the white symbol.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(30.dp))
                    .background(
                        if (isSuccess)
                            Color(0xFF1FA971).copy(alpha = 0.18f)
                        else
                            Color(0xFFE35D6A).copy(alpha = 0.18f)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (isSuccess) "✓" else "!",
                    color = Color.White,
                    fontSize = 42.sp,
                    fontWeight = FontWeight.Black
                )
            }

            Spacer(Modifier.height(24.dp))

            Text(
                text = title,
                color = Color.White,
                fontSize = 30.sp,
                lineHeight = 36.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(12.dp))

            Text(
                text = subtitle,
                color = Color.White.copy(alpha = 0.82f),
                fontSize = 16.sp,
                lineHeight = 22.sp,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(30.dp))

            Button(
                onClick = onButtonClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = Color.Black
                )
            ) {
                Text(
                    text = buttonText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Black
                )
            }

            // The secondary button is omitted for null or empty text.
            if (!secondaryButtonText.isNullOrEmpty()) {
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = onSecondaryClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                    // Inside the isNullOrEmpty check the compiler smart-casts secondaryButtonText
                    // to a non-null String, so it can be passed straight to Text.
                    Text(
                        text = secondaryButtonText,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Black
                    )
                }
            }
        }
    }
}
/**
 * pendingPaymentId may be null. It is passed unchanged to refreshSubscriptionUntilActive on every
 * check, including retries.
 */
@Composable
fun PaymentSupport.showPaymentSuccess(
    pendingPaymentId: String?,
    onClose: () -> Unit
) {
    // Both managers are injected once at composition, and the same instances are passed to the
    // first check and every retry.
    val billingManager = koinInject<BillingManager>()
    val subscriptionManager = koinInject<SubscriptionManager>()
    // Button clicks are not suspend functions, so the retry button needs this composition-bound
    // scope to launch the check.
    val scope = rememberCoroutineScope()

    // The flags are remembered with no key, so a new pendingPaymentId keeps their values.
    // launchPaymentCheck sets subscriptionRefreshing and clears localUpdateRequired and
    // errorMessage, but leaves paymentConfirmed alone until the new check finishes.
    val paymentConfirmed = remember { mutableStateOf(false) }
    val subscriptionRefreshing = remember { mutableStateOf(false) }
    val localUpdateRequired = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // launchPaymentCheck starts its work in the remembered scope, not this effect's coroutine. A
    // change of pendingPaymentId therefore does not cancel a check already running, and leaving
    // composition does.
    LaunchedEffect(pendingPaymentId) {
        launchPaymentCheck(
            scope,
            subscriptionRefreshing,
            localUpdateRequired,
            errorMessage,
            pendingPaymentId,
            billingManager,
            subscriptionManager,
            paymentConfirmed
        )
    }

    // Priority is confirmed, then refreshing, then local update required, then checking or error.
    val title = when {
        paymentConfirmed.value -> StringResources.localize("Оплата прошла")
        subscriptionRefreshing.value -> StringResources.localize("Обновляем доступ")
        // Example: a check ends inactive after the local-update callback fired. Then confirmed is
        // false, refreshing is false and local is true, so the title reads "Оплата прошла" while
        // the subtitle asks the user to tap "Обновить".
        localUpdateRequired.value -> StringResources.localize("Оплата прошла")
        else -> StringResources.localize("Проверка оплаты")
    }
    val subtitle = when {
        paymentConfirmed.value -> StringResources.localize("Подписка обновлена. Закройте окно и вернитесь к тарифам.")
        subscriptionRefreshing.value -> StringResources.localize("Проверяем и активируем вашу подписку...")
        localUpdateRequired.value ->
            StringResources.localize("Оплата прошла, доступ обновляется. Повторите через минуту или нажмите «Обновить».")
        else -> errorMessage.value ?: StringResources.localize("Подтверждаем оплату...")
    }
    // Only a confirmed check turns the badge green and the primary label into "Закрыть". The
    // primary button calls onClose in every state, including while a check is still running.
    val isSuccess = paymentConfirmed.value
    val buttonText = StringResources.localize(if (paymentConfirmed.value) "Закрыть" else "Вернуться")
    // The secondary button appears only for a pending local update or an unconfirmed check with an
    // error. Both cases rerun the same check.
    val secondaryButtonText = when {
        // localUpdateRequired is tested first, so it shows "Обновить" even when an error message
        // is also set.
        localUpdateRequired.value -> StringResources.localize("Обновить")
        !paymentConfirmed.value && errorMessage.value != null -> StringResources.localize("Попробовать снова")
        else -> null
    }
    val onSecondaryClick: () -> Unit =
        if (localUpdateRequired.value) {
            {
                launchPaymentCheck(
                    scope,
                    subscriptionRefreshing,
                    localUpdateRequired,
                    errorMessage,
                    pendingPaymentId,
                    billingManager,
                    subscriptionManager,
                    paymentConfirmed
                )
            }
        } else if (!paymentConfirmed.value && errorMessage.value != null) {
            {
                launchPaymentCheck(
                    scope,
                    subscriptionRefreshing,
                    localUpdateRequired,
                    errorMessage,
                    pendingPaymentId,
                    billingManager,
                    subscriptionManager,
                    paymentConfirmed
                )
            }
        } else {
            {}
        }

    showPaymentResult(
        title = title,
        subtitle = subtitle,
        isSuccess = isSuccess,
        buttonText = buttonText,
        onButtonClick = onClose,
        secondaryButtonText = secondaryButtonText,
        onSecondaryClick = onSecondaryClick
    )
}

private fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Resets the flags, then launches in scope: restore purchases, refresh the subscription until
 * active, and write the outcome back into the four states the success screen reads. It returns at
 * once, and the work finishes later in the coroutine.
 */
private fun launchPaymentCheck(
    scope: CoroutineScope,
    subscriptionRefreshing: MutableState<Boolean>,
    localUpdateRequired: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    paymentId: String?,
    billingManager: BillingManager,
    subscriptionManager: SubscriptionManager,
    paymentConfirmed: MutableState<Boolean>
) {
    // Flags are reset before launching, so the UI shows the refreshing state at once and no stale
    // error remains.
    setStateValue(subscriptionRefreshing, true)
    localUpdateRequired.value = false
    errorMessage.value = null
    scope.launch {
        // runCatching covers only restorePurchases. An exception thrown by
        // refreshSubscriptionUntilActive inside onSuccess is not routed to onFailure.
        runCatching { billingManager.restorePurchases() }
            .onSuccess {
                // The onLocalUpdateRequired callback can set localUpdateRequired while this call
                // runs, and the error check below reads that flag after it returns.
                val isActive = subscriptionManager.refreshSubscriptionUntilActive(
                    paymentId = paymentId,
                    onLocalUpdateRequired = { localUpdateRequired.value = true }
                )
                // Outcomes: active means confirmed with no error; inactive after a local-update
                // request gives the "Обновить" state with no error; inactive without that request
                // sets the fixed error text.
                paymentConfirmed.value = isActive
                subscriptionRefreshing.value = false
                // The error is set only when the subscription is not active and no local update
                // was requested. A local update shows the "Обновить" state instead.
                if (!isActive && !localUpdateRequired.value) {
                    errorMessage.value = "Не удалось подтвердить платеж. Попробуйте еще раз."
                }
            }
            .onFailure { error ->
                subscriptionRefreshing.value = false
                // A failed restore clears the confirmed flag, so the success state left by an
                // earlier check gives way to this error.
                paymentConfirmed.value = false
                // The raw exception message is shown; the fixed text is used only when the message
                // is null.
                errorMessage.value = error.message ?: "Не удалось подтвердить платеж. Попробуйте еще раз."
            }
    }
}


/**
 * No else branch, so a new PaymentStatus needs a label here before this compiles.
 */
private fun statusLabel(status: PaymentStatus): String = when (status) {
    // Each status maps to a short lower-case word that appears as the whole row in the history
    // list.
    PaymentStatus.Pending -> StringResources.localize("ожидает")
    PaymentStatus.Succeeded -> StringResources.localize("оплачен")
    PaymentStatus.Failed -> StringResources.localize("ошибка")
    PaymentStatus.Cancelled -> StringResources.localize("отменён")
    PaymentStatus.Refunded -> StringResources.localize("возврат")
    PaymentStatus.Unknown -> StringResources.localize("неизвестно")
}
