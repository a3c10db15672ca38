/*
 * Decodes a trial activation payload with four optional sections and maps it to the domain
 * TrialActivation.
 */
package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.TrialActivation

@Serializable
data class TrialActivationResponseDto(
    val trial: TrialStatusDto? = null,
    val subscription: SubscriptionDto? = null,
    val vpn: VpnDto? = null,
    val server: ServerDto? = null
) {
    fun toDomain(): TrialActivation {
        return TrialActivation(
            status = trial?.toDomain(),
            subscription = subscription?.toDomain(),
            vpn = vpn?.toDomain(),
            server = server?.toDomain()
        )
    }
}
