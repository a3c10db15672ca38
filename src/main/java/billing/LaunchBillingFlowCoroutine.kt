package billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Stores the continuation before anything can throw, so it is already set when launchBillingFlow
 * runs; taking it back with getAndSet(null) leaves nothing to resume a second time here.
 */
internal suspend fun GooglePlayBillingRepository.launchBillingFlowCoroutine(
    productId: String,
    offer: GoogleBillingProduct,
    billingClient: BillingClient,
    activity: Activity,
) = suspendCancellableCoroutine<BillingPurchaseResult> { cont ->
    pendingContinuation.set(cont)
    // A product that was never cached throws IllegalArgumentException here, after the continuation
    // has been stored.
    val details = requireNotNull(productDetailsCache[productId]) { "Missing ProductDetails for $productId" }
    // An empty offerToken is rejected by the builder.
    val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
        .setProductDetails(details)
        .setOfferToken(offer.offerToken)
        .build()
    val flowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(productDetailsParams))
        .build()

    val result = billingClient.launchBillingFlow(activity, flowParams)
    // A non-OK code resumes the coroutine at once with the mapped error; on OK it stays
    // suspended until the stored continuation is resumed.
    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
        val c =
            pendingContinuation.getAndSet(null) ?: return@suspendCancellableCoroutine
        c.resume(errorFromBillingResult(result))
    }
}
