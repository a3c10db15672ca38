/*
 * Holds a serialized trial-status payload in which every field has a default when absent, and maps
 * it onto the domain TrialStatus.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.TrialStatus

@Serializable
data class TrialStatusDto(
    val eligible: Boolean = false,
    val active: Boolean = false,
    @SerialName("is_trial") val isTrial: Boolean = false,
    val reason: String = "",
    @SerialName("trial_expire_ts") val trialExpireTs: Long? = null,
) {
    /**
     * Arguments are positional, so their order must match TrialStatus's constructor.
     */
    fun toDomain() = TrialStatus(eligible, active, isTrial, reason, trialExpireTs)
}
