/*
 * Link response whose three string fields are all nullable and default to null when absent.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable

@Serializable
data class LinkResponseDto(
    val subscriptionUrl: String? = null,
    val vlessUrl: String? = null,
    val qrPayload: String? = null,
)
