package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Реферальная статистика текущего пользователя. Все поля необязательны и при отсутствии
 * принимают значения по умолчанию.
 */
@Serializable
data class ReferralMeResponseDto(
    @SerialName("invited_count") val invitedCount: Int = 0,
    @SerialName("paid_count") val paidCount: Int = 0,
    @SerialName("bonus_days_total") val bonusDaysTotal: Int = 0,
    @SerialName("ref_link") val refLink: String? = null,
    @SerialName("ref_code") val refCode: String? = null,
)
