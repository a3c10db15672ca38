package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A Google Play purchase sent to the server for verification; orderId may be absent on pending
 * purchases.
 */
@Serializable
data class VerifyGooglePlayPurchaseRequestDto(
    @SerialName("plan_code")
    val planCode: String,
    @SerialName("product_id")
    val productId: String,
    @SerialName("purchase_token")
    val purchaseToken: String,
    @SerialName("package_name")
    val packageName: String,
    @SerialName("order_id")
    val orderId: String? = null,
)
