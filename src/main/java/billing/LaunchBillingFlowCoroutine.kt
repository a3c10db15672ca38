package billing

import android.app.Activity
import android.text.TextUtils
import com.android.billingclient.api.l
import com.android.billingclient.api.p_2
import com.android.billingclient.api.r0_2
import com.google.android.gms.internal.play_billing.B
import flow.FlowParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import update.UpdateOptions

/**
 * Stores the continuation before anything can throw, so it is already set when launchBillingFlow
 * runs; taking it back with getAndSet(null) leaves nothing to resume a second time here.
 */
internal suspend fun GooglePlayBillingRepository.launchBillingFlowCoroutine(
    productId: String,
    offer: GoogleBillingProduct,
    billingClient: l,
    activity: Activity,
) = suspendCancellableCoroutine<Unit> { cont ->
    pendingContinuation.set(cont)
    // A product that was never cached throws IllegalArgumentException here, after the continuation
    // has been stored.
    val details = requireNotNull(cache[productId]) { "Missing ProductDetails for $productId" }
    val productDetailsParams = r0_2()
        .apply {
            b = details
            details.a()?.a?.let { c = it }
            // An empty or null offerToken is rejected; when the check passes, the value given to c
            // from details is replaced by offerToken.
            require(!TextUtils.isEmpty(offer.offerToken)) { "offerToken can not be empty" }
            c = offer.offerToken
            if (b == null) {
                throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
            }
        }
        .let { p_2(it) }

    val productDetailsParamsList = ArrayList(listOf(productDetailsParams))
    val noProducts = productDetailsParamsList.isEmpty()
    require(!noProducts) { "Details of the products must be provided." }
    for (params in productDetailsParamsList) {
        requireNotNull(params) { "ProductDetailsParams cannot be null." }
    }
    val flowParams = FlowParams(0)
    // The list always holds exactly one entry here, so this depends only on whether that entry's
    // d() is empty.
    flowParams.hasProductData = !noProducts && !productDetailsParamsList[0].a.d().isEmpty()
    // No old purchase and no external transaction id are passed, so this never throws.
    val hasOldPurchaseInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
    val noExternalTransactionId = TextUtils.isEmpty(null)
    if (hasOldPurchaseInfo && !noExternalTransactionId) {
        throw IllegalArgumentException(
            "Please provide Old SKU purchase information(token/id) or original external transaction id, not both."
        )
    }
    flowParams.updateOptions = UpdateOptions(29)
    flowParams.additionalItems = ArrayList()
    flowParams.productDetailsParamsList = B.q(productDetailsParamsList)

    val result = billingClient.launchBillingFlow(activity, flowParams)
    // A nonzero code resumes the coroutine at once with the mapped error; on zero it stays
    // suspended until the stored continuation is resumed.
    if (result.a != 0) {
        val c =
            pendingContinuation.getAndSet(null) ?: return@suspendCancellableCoroutine
        c.resume(errorFromBillingResult(result))
    }
}
