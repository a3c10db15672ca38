/*
 * Response wrapper whose subscription stays null when the JSON omits it.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionResponseDto(
    val subscription: SubscriptionDto? = null
)
