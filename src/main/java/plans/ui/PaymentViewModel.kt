/*
 * Holds the plans screen state and runs its billing work in viewModelScope, exposing each mutable
 * flow only as a read-only view. Helper coroutine classes receive this view model and write its
 * internal flows directly. PlansLoadCoroutine fills productsState and then calls
 * fetchProductDetails, and PaymentChannelCoroutine restores purchases. PurchasePlanCoroutine sends
 * a purchase either to purchasePlan for Google Play or to openPaymentSession for other providers.
 * Results reach the UI as one-shot events (OpenPayment, PaymentVerified) or through the error
 * flow, and productsById caches Google Play products so a purchase can reuse them.
 */
package plans.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import billing.BillingGateway
import billing.GoogleBillingProduct
import billing.PaymentChannel
import billing.PaymentStateSource
import billing.PurchaseCancelled
import billing.PurchaseUnavailable
import billing.PurchasedResult
import billing.RejectedResult
import billing.VerifiedResult
import errors.ErrorMessages
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.billing.PaymentRepository
import app.billing.PlansRepository
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.Plan
import app.servers.Checking
import app.servers.PaymentState

class PaymentViewModel(
    internal val plansRepository: PlansRepository,
    private val paymentRepository: PaymentRepository,
    internal val channelResolver: PaymentStateSource,
    internal val googleBillingRepository: BillingGateway
) : ViewModel() {

    /**
     * Starts at Checking. A load sets Idle, then either SelectionSuccess with the plans or
     * SelectionError with a user message.
     */
    internal val productsState = MutableStateFlow<PaymentState<List<Plan>>>(Checking)

    val productsFlow = productsState.asStateFlow()

    /**
     * Has no replay or buffer, so an event emitted while nothing collects eventsFlow is dropped,
     * and emit suspends until the current collectors take it.
     */
    internal val events = MutableSharedFlow<PaymentEvent>()

    val eventsFlow = events.asSharedFlow()

    /**
     * Google Play products keyed by plan code. It is emptied whenever the current channel is not
     * Google Play in-app billing.
     */
    private val productsById = MutableStateFlow<Map<String, GoogleBillingProduct>>(
        emptyMap()
    )

    val productsByIdFlow = productsById.asStateFlow()

    /**
     * Set true only for the length of a PurchasePlanCoroutine purchase attempt.
     */
    internal val purchasing = MutableStateFlow(false)

    val purchasingFlow = purchasing.asStateFlow()

    /**
     * Set true only while a purchase restore call runs.
     */
    internal val resolving = MutableStateFlow(false)

    val resolvingFlow = resolving.asStateFlow()

    /**
     * Null means no message. A restore, or a purchase on an available channel, clears it before
     * starting.
     */
    internal val error = MutableStateFlow<String?>(null)

    val errorFlow = error.asStateFlow()

    /** Loads the plans again, as the retry button asks. */
    fun load() {
        // Each call launches a new load, and earlier loads are not cancelled.
        viewModelScope.launch { PlansLoadCoroutine(this@PaymentViewModel).run() }
    }

    fun restoreGooglePurchases() {
        viewModelScope.launch { PaymentChannelCoroutine(this@PaymentViewModel).run() }
    }

    /**
     * Exceptions from createSession reach the caller, whose runCatching turns them into the error
     * message.
     */
    internal suspend fun openPaymentSession(plan: Plan, paymentChannel: PaymentChannel) {
        val session = paymentRepository.createSession(
            planCode = plan.id,
            provider = paymentChannel.providerCode
        )
        events.emit(OpenPayment(session))
    }

    internal suspend fun fetchProductDetails(plans: List<Plan>) {
        val channel = channelResolver.current
        // The provider check ignores case, so "Google_Play" also matches. Any other channel
        // empties the cache so no stale products remain.
        if (!channel.inAppPurchaseAvailable || channel.providerCode.lowercase() != "google_play") {
            productsById.value = emptyMap()
            return
        }
        runCatching {
            googleBillingRepository.queryProductDetails(plans.map { plan -> plan.id })
        }.onSuccess { products ->
            productsById.value = products.associateBy { product -> product.planCode }
        }.onFailure {
            // A failed query empties the cache and shows an error but leaves productsState
            // unchanged.
            productsById.value = emptyMap()
            error.value = ErrorMessages.userMessage(it)
        }
    }

    internal suspend fun purchasePlan(plan: Plan, activity: Activity?) {
        // A null activity throws IllegalStateException with the localized text, so billing is
        // never launched.
        val currentActivity = requireNotNull(activity) {
            throw IllegalStateException(
                StringResources.localize(
                    "Не удалось открыть Google Play. Попробуйте ещё раз."
                )
            )
        }
        // Use the cached product, otherwise query Google Play for this plan only
        val product = productsByIdFlow.value[plan.id]
            ?: googleBillingRepository.queryProductDetails(listOf(plan.id)).firstOrNull()
            ?: throw IllegalStateException(StringResources.localize("Не удалось загрузить товары Google Play."))
        // Stores the product even when it came from the single-plan query, so the next purchase of
        // this plan can reuse it.
        productsById.value = productsById.value.plus(plan.id to product)
        // Billing launches with the store productId, while acknowledgement uses the plan id. A
        // cancelled purchase sets no error.
        when (val result = googleBillingRepository.launchBillingFlow(currentActivity, product.productId)) {
            is PurchasedResult -> {
                when (val verified = googleBillingRepository.acknowledgePurchase(plan.id, result.purchase)) {
                    is VerifiedResult -> events.emit(PaymentVerified(verified.paymentId))
                    is RejectedResult -> error.value = StringResources.localize(verified.message)
                }
            }
            is PurchaseCancelled -> Unit
            is PurchaseUnavailable -> error.value = StringResources.localize(result.message)
        }
    }

}
