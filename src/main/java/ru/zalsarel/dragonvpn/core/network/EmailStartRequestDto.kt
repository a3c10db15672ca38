/*
 * Email sign-in request body; a null redirectPath is omitted when the Json leaves encodeDefaults
 * off.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailStartRequestDto(
    val email: String,
    @SerialName("redirect_path")
    val redirectPath: String? = null,
)
