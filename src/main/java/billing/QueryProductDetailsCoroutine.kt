package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import localization.StringResources

internal suspend fun GooglePlayBillingRepository.queryProductDetailsCoroutine(
    productIds: List<String>,
    billingClient: BillingClient,
): List<ProductDetails> {
    // An empty id list returns at once and never reaches the billing client.
    if (productIds.isEmpty()) return emptyList()

    // Every product is queried as a subscription.
    val subProducts = productIds.map { productId ->
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    }
    val params = QueryProductDetailsParams.newBuilder().setProductList(subProducts).build()
    val result = billingClient.queryProductDetails(params)
    // On failure the cache is left untouched. On success each product is stored under its id, and
    // a later product with the same id replaces an earlier one.
    if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        val message = result.billingResult.debugMessage
        throw IllegalStateException(
            message.ifBlank { StringResources.localize("Не удалось загрузить товары Google Play.") }
        )
    }
    val productDetailsList = result.productDetailsList.orEmpty()
    for (productDetails in productDetailsList) {
        productDetailsCache[productDetails.productId] = productDetails
    }
    return productDetailsList
}
