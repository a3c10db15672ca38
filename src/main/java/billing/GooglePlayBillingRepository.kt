/*
 * Connects the app's billing interface to the Play Billing library and to a backend verification
 * endpoint. Plan codes are mapped to store product ids through a fixed in-code table. Offers are
 * fetched from a connected BillingClient, and the result of a purchase flow arrives later through
 * onPurchasesUpdated, which resumes the continuation held in pendingContinuation. Completed
 * purchases go to verificationApi first and are acknowledged with Play only after the server
 * reports them active with a payment id. restorePurchases runs the same verification for owned,
 * non-pending purchases, and billing client calls are switched onto the main dispatcher.
 */
package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import errors.ErrorMessages
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import localization.StringResources
import retrofit2.HttpException
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.core.network.VerifyGooglePlayPurchaseRequestDto

class GooglePlayBillingRepository(
    context: Context,
    private val verificationApi: ApiService
) : PurchasesUpdatedListener, BillingGateway {
    internal val appContext: Context = context.applicationContext
    /**
     * Holds a suspended purchase waiting for a Play callback. onPurchasesUpdated swaps it for
     * null, so a continuation is resumed at most once, and a callback that arrives while it is
     * null is dropped.
     */
    internal val pendingContinuation = AtomicReference<Continuation<BillingPurchaseResult>?>(null)
    /**
     * Despite the name, this map is keyed by plan code and holds the store product id as the
     * value. It is built once at construction by parseProductMap.
     */
    private val planIdByProductId: Map<String, String> = parseProductMap()
    /**
     * Reverse lookup from product id to plan code. If two plan codes shared a product id,
     * associateBy would keep the later one.
     */
    private val productIdByPlanId = planIdByProductId.entries.associateBy(
        keySelector = { it.value },
        valueTransform = { it.key }
    )

    /**
     * Volatile, so a client written on one thread is visible to readers on other threads.
     */
    @Volatile
    internal var billingClient: BillingClient? = null
    internal val productDetailsCache = LinkedHashMap<String, ProductDetails>()

    /**
     * The argument holds plan codes, not product ids. Each code is looked up in planIdByProductId,
     * and unknown codes or blank product ids are dropped, so with no usable code the method
     * returns an empty list without connecting.
     */
    override suspend fun queryProductDetails(productIds: List<String>): List<GoogleBillingProduct> {
        val requestedProducts = productIds.mapNotNull { planCode ->
            planIdByProductId[planCode]?.takeIf { it.isNotBlank() }?.let { productId ->
                planCode to productId
            }
        }
        if (requestedProducts.isEmpty()) {
            return emptyList()
        }

        val client = connectBillingClient()
        // Each product id is queried only once, even when several plan codes map to the same
        // product.
        val productDetailsList = withContext(Dispatchers.Main.immediate) {
            queryProductDetailsCoroutine(
                requestedProducts.map { it.second }.distinct(),
                client
            )
        }
        // Results follow the order of the requested plan codes. A product is left out when it has
        // no details or no offer that carries a token and at least one pricing phase.
        return requestedProducts.mapNotNull { requested ->
            val productDetails = productDetailsList.firstOrNull { it.productId == requested.second }
            val offer = productDetails
                ?.subscriptionOfferDetails
                ?.firstOrNull { details ->
                    details.offerToken.isNotBlank() && details.pricingPhases.pricingPhaseList.isNotEmpty()
                }
            // The last pricing phase supplies the price. An offer with an introductory phase
            // followed by a recurring one therefore shows the recurring price.
            val pricingPhase = offer
                ?.pricingPhases
                ?.pricingPhaseList
                ?.lastOrNull()
                ?: offer?.pricingPhases?.pricingPhaseList?.firstOrNull()
            val resolvedDetails = productDetails
            if (offer == null || pricingPhase == null || resolvedDetails == null) {
                return@mapNotNull null
            }
            // The title is cut at the first parenthesis and trimmed, so "Monthly (My App)" becomes
            // "Monthly". If nothing remains, the product id is used instead.
            GoogleBillingProduct(
                planCode = requested.first,
                productId = resolvedDetails.productId,
                title = resolvedDetails.title.substringBefore("(").trim().ifBlank { resolvedDetails.productId },
                priceText = pricingPhase.formattedPrice,
                offerToken = offer.offerToken
            )
        }
    }

    override suspend fun launchBillingFlow(
        activity: Activity,
        productId: String
    ): BillingPurchaseResult {
        // The product id is turned back into a plan code because queryProductDetails takes plan
        // codes and must resolve this same product and its offer token.
        val planCode = productIdByPlanId[productId]
            ?: return PurchaseUnavailable(
                StringResources.localize("Подписка Google Play не настроена для этого тарифа.")
            )
        val client = connectBillingClient()
        val productDetails = queryProductDetails(listOf(planCode)).firstOrNull { it.productId == productId }
            ?: return PurchaseUnavailable(
                StringResources.localize("Не удалось загрузить товары Google Play.")
            )
        return withContext(Dispatchers.Main.immediate) {
            launchBillingFlowCoroutine(productId, productDetails, client, activity)
        }
    }

    /**
     * Purchases already marked acknowledged are skipped, so repeated calls for them make no
     * billing call.
     */
    suspend fun syncPurchase(purchase: GoogleBillingPurchase) {
        if (purchase.acknowledged) {
            return
        }
        val client = connectBillingClient()
        withContext(Dispatchers.Main.immediate) {
            AcknowledgePurchaseAction(purchase, client)()
        }
    }

    /**
     * Every billing operation here gets its client from this method, which runs
     * ConnectBillingAction against this repository on the main dispatcher.
     */
    suspend fun connectBillingClient(): BillingClient {
        return withContext(Dispatchers.Main.immediate) {
            ConnectBillingAction(this@GooglePlayBillingRepository)()
        }
    }

    /**
     * Despite its name, this first asks the backend to verify the purchase token and only then
     * acknowledges with Play. A response that is inactive or has a blank paymentId is rejected
     * without acknowledging.
     */
    override suspend fun acknowledgePurchase(
        planCode: String,
        purchase: GoogleBillingPurchase
    ): VerificationResult {
        return try {
            val response = verificationApi.verifyGooglePlayPurchase(
                VerifyGooglePlayPurchaseRequestDto(
                    planCode,
                    purchase.productId,
                    purchase.purchaseToken,
                    "com.example.app",
                    purchase.orderId
                )
            )
            if (!response.active || response.paymentId.isBlank()) {
                return RejectedResult(
                    StringResources.localize("Покупка проверена, но доступ ещё не активирован.")
                )
            }
            syncPurchase(purchase)
            VerifiedResult(response.paymentId)
        } catch (e: HttpException) {
            RejectedResult(ErrorMessages.userMessage(e))
        } catch (e: Exception) {
            RejectedResult(ErrorMessages.userMessage(e))
        }
    }

    override suspend fun restorePurchases(): RestorePurchasesResult {
        // Without Play's billing service there is nothing to restore.
        val client = runCatching { connectBillingClient() }
            .getOrElse { return RestoreUnavailable(ErrorMessages.userMessage(it)) }
        // Only purchases in a state other than PENDING are considered for restoring.
        val activePurchases = withContext(Dispatchers.Main.immediate) {
            queryPurchases(client)
        }.filter { purchase ->
            purchase.purchaseState != Purchase.PurchaseState.PENDING
        }

        if (activePurchases.isEmpty()) {
            return RestoreUnavailable(
                StringResources.localize("Активные покупки Google Play не найдены.")
            )
        }

        val paymentIds = mutableListOf<String>()
        // Each purchase is judged by its first product id. Purchases with no matching plan code
        // are skipped, and a rejected verification does not stop the loop.
        activePurchases.forEach { purchase ->
            val productId = purchase.products.firstOrNull().orEmpty()
            val planCode = productIdByPlanId[productId] ?: return@forEach
            val billingPurchase = purchase.toPurchaseInfo(
                planCode = planCode,
                productId = productId
            )
            when (val result = acknowledgePurchase(planCode = planCode, purchase = billingPurchase)) {
                is VerifiedResult -> paymentIds += result.paymentId
                is RejectedResult -> Unit
            }
        }

        // Payment ids are de-duplicated, so two purchases that resolve to the same server payment
        // report it once. If every verification failed, the same not-found message as above is
        // returned.
        return if (paymentIds.isNotEmpty()) {
            RestoredResult(paymentIds.distinct())
        } else {
            RestoreUnavailable(
                StringResources.localize("Активные покупки Google Play не найдены.")
            )
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val continuation = pendingContinuation.getAndSet(null) ?: return
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // On success, only the first non-pending purchase is reported. If all purchases are
            // pending, or the list is null or empty, the caller is told the purchase still awaits
            // confirmation.
            val activePurchase = purchases.orEmpty().firstOrNull { purchase ->
                purchase.purchaseState != Purchase.PurchaseState.PENDING
            }
            if (activePurchase == null) {
                continuation.resume(
                    PurchaseUnavailable(
                        StringResources.localize("Покупка в Google Play ещё ожидает подтверждения.")
                    )
                )
                return
            }
            val productId = activePurchase.products.firstOrNull().orEmpty()
            val planCode = productIdByPlanId[productId]
            // A purchase whose product id is missing from the plan table resolves to an
            // unavailable result instead of a PurchasedResult.
            if (productId.isBlank() || planCode.isNullOrBlank()) {
                continuation.resume(
                    PurchaseUnavailable(
                        StringResources.localize("Подписка Google Play не настроена для этого тарифа.")
                    )
                )
                return
            }
            continuation.resume(
                PurchasedResult(
                    purchase = activePurchase.toPurchaseInfo(
                        planCode = planCode,
                        productId = productId
                    )
                )
            )
            return
        }

        // Cancellation and an already-owned item get dedicated results. Every other failure code
        // goes through errorFromBillingResult.
        val result = when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> PurchaseCancelled
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                PurchaseUnavailable(
                    StringResources.localize("Подписка уже оформлена. Нажмите «Восстановить покупки».")
                )
            }
            else -> errorFromBillingResult(billingResult)
        }
        continuation.resume(result)
    }

    /**
     * Copies the token, order id and acknowledgement flag from the Play purchase, together with
     * the resolved plan code and product id.
     */
    private fun Purchase.toPurchaseInfo(planCode: String, productId: String): GoogleBillingPurchase {
        return GoogleBillingPurchase(planCode, productId, purchaseToken, orderId, isAcknowledged)
    }

    // Prefers the billing library's debug message, falling back to a text per response code.
    internal fun errorFromBillingResult(billingResult: BillingResult): PurchaseUnavailable {
        // Only three codes have specific fallback texts. Every other code falls to the generic
        // purchase-confirmation text.
        val fallbackMessage = when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                StringResources.localize("Google Play недоступен на этом устройстве.")
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE ->
                StringResources.localize("Для этой подписки не найден доступный offer в Google Play.")
            BillingClient.BillingResponseCode.NETWORK_ERROR ->
                StringResources.localize("Не удалось подключиться к Google Play.")
            else ->
                StringResources.localize("Не удалось подтвердить покупку в Google Play.")
        }
        val message = billingResult.debugMessage.takeIf { it.isNotBlank() } ?: fallbackMessage
        return PurchaseUnavailable(message)
    }

    /**
     * Splits the fixed table on commas, then splits each entry at its first colon only and trims
     * both sides. An entry missing either side is dropped, and a repeated plan code keeps its last
     * mapping. For "m1:m1" the resulting pair is plan code m1 to product id m1.
     */
    private fun parseProductMap(): Map<String, String> {
        return "m1:m1,m6:m6,y1:y1"
            .split(",")
            .mapNotNull { item ->
                val parts = item.trim().split(":", limit = 2)
                val planCode = parts.getOrNull(0)?.trim().orEmpty()
                val productId = parts.getOrNull(1)?.trim().orEmpty()
                if (planCode.isEmpty() || productId.isEmpty()) {
                    null
                } else {
                    planCode to productId
                }
            }
            .toMap()
    }
}
