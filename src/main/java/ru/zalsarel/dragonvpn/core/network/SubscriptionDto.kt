package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.Subscription
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus

/**
 * Every property has a default, so a payload missing any key still decodes.
 */
@Serializable
data class SubscriptionDto(
    @SerialName("plan_code") val planCodeSnake: String? = null,
    val planCode: String? = null,
    @SerialName("plan_name") val planNameSnake: String? = null,
    val planName: String? = null,
    val status: String = "unknown",
    @SerialName("starts_at") val startedAtSnake: Long? = null,
    val startedAt: Long? = null,
    @SerialName("ends_at") val endsAtSnake: Long? = null,
    val endsAt: Long? = null,
    val daysLeft: Int? = null,
    @SerialName("auto_renew") val autoRenewSnake: Boolean? = null,
    val autoRenew: Boolean? = null,
    val vpnEnabled: Boolean? = null,
) {
    fun toDomain(): Subscription {
        // An empty plan code means neither key was sent.
        val code = planCode ?: planCodeSnake.orEmpty()
        val endTs = endsAt ?: endsAtSnake ?: 0L
        // Without an explicit value, days left are derived from the end timestamp (seconds), rounded up
        val resolvedDaysLeft = daysLeft
            ?: run {
                // A missing or zero end timestamp yields zero days, not a count from the epoch.
                if (endTs <= 0) return@run 0
                val nowSec = System.currentTimeMillis() / 1000
                // A past end clamps to zero; 90000 seconds left gives (90000 + 86399) / 86400 = 2
                // days.
                val secondsLeft = (endTs - nowSec).coerceAtLeast(0L)
                ((secondsLeft + 86399L) / 86400L).toInt()
            }

        // Status matching ignores case, any unlisted text maps to Unknown, and a missing plan name
        // falls back to the plan code.
        return Subscription(
            status = when (status.lowercase()) {
                "active" -> SubscriptionStatus.Active
                "expired" -> SubscriptionStatus.Expired
                "pending" -> SubscriptionStatus.Pending
                "cancelled" -> SubscriptionStatus.Cancelled
                else -> SubscriptionStatus.Unknown
            },
            planCode = code,
            planName = planName ?: planNameSnake ?: planCode ?: planCodeSnake.orEmpty(),
            startedAt = startedAt ?: startedAtSnake ?: 0L,
            endsAt = endTs,
            daysLeft = resolvedDaysLeft,
            autoRenew = autoRenew ?: autoRenewSnake ?: false,
            vpnEnabled = vpnEnabled ?: false,
        )
    }
}
