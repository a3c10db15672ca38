/*
 * Immutable trial state; trialExpireTs is the only field that may be null.
 */
package ru.zalsarel.dragonvpn.domain.models

data class TrialStatus(
    val eligible: Boolean,
    val active: Boolean,
    val isTrial: Boolean,
    val reason: String,
    val trialExpireTs: Long?,
)
