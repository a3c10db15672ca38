package billing

import app.core.ComponentAdapter
import com.android.billingclient.api.M_2
import com.android.billingclient.api.T_2
import com.android.billingclient.api.U_2
import com.android.billingclient.api.l
import com.google.android.gms.internal.play_billing.B
import kotlinx.coroutines.suspendCancellableCoroutine
import product.ProductEntry

internal suspend fun GooglePlayBillingRepository.queryProductDetailsCoroutine(
    productIds: List<String>,
    billingClient: l,
): List<M_2> {
    // An empty id list returns at once and never reaches the billing client.
    if (productIds.isEmpty()) return emptyList()

    return suspendCancellableCoroutine { continuation ->
        val paramsBuilder = T_2()
        val subProducts = productIds.map { productId ->
            val productBuilder = ProductEntry(4)
            productBuilder.productId = productId
            requireNotNull(productId) { "Product id must be provided." }
            U_2(productBuilder)
        }
        require(subProducts.isNotEmpty()) { "Product list cannot be empty." }

        // Every product is queried as a subscription.
        val productTypes = HashSet<String>()
        // Only "subs" is ever added, so the set holds one entry and the mixed-type check below
        // never throws.
        for (product in subProducts) {
            productTypes.add("subs")
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }

        paramsBuilder.a = B.q(subProducts)
        if (paramsBuilder.a == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        val params = T_2()
        params.a = paramsBuilder.a
        // Nothing here resumes the continuation; that is left to the ComponentAdapter built with
        // it.
        billingClient.c(params, ComponentAdapter(14, continuation, this))
    }
}
