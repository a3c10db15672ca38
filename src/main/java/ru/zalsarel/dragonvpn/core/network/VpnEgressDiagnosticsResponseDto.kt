/*
 * Converts a diagnostics response into the domain VpnEgressDiagnostics. Each of observed IP, DNS
 * status and check time may arrive under a camelCase or a snake_case key, and the camelCase value
 * wins when both are present.
 */
package ru.zalsarel.dragonvpn.core.network

import app.vpn2.DnsStatus as DnsLeakStatus
import app.vpn2.EgressStatus
import app.vpn2.VpnEgressDiagnostics
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response that omits either spelling of a key still decodes.
 */
@Serializable
data class VpnEgressDiagnosticsResponseDto(
    @SerialName("observed_ip")
    val observedIpSnake: String? = null,
    val observedIp: String? = null,
    val country: String? = null,
    @SerialName("dns_status")
    val dnsStatusSnake: String? = null,
    val dnsStatus: String? = null,
    @SerialName("checked_at_millis")
    val checkedAtMillisSnake: Long? = null,
    val checkedAtMillis: Long? = null,
    val message: String? = null
) {
    fun toDomain(): VpnEgressDiagnostics {
        // Example: observedIp null and observed_ip set gives the snake_case value.
        val observed = observedIp ?: observedIpSnake
        // Confirmed comes only from this exact, case-sensitive message text.
        val status = if (message == "backend_observed_ip_matches_selected_server") {
            EgressStatus.Confirmed
        } else if (observed.isNullOrBlank()) {
            EgressStatus.Unavailable
        } else {
            EgressStatus.Unavailable
        }
        return VpnEgressDiagnostics(
            status = status,
            observedIp = observed,
            country = country,
            dnsStatus = when ((dnsStatus ?: dnsStatusSnake).orEmpty().lowercase()) {
                "clean", "no_leak_detected", "no-leak-detected" -> DnsLeakStatus.NoLeakDetected
                "leak", "leak_detected", "leak-detected" -> DnsLeakStatus.LeakDetected
                "unavailable", "unknown" -> DnsLeakStatus.Unavailable
                else -> if (observed.isNullOrBlank()) DnsLeakStatus.Unavailable else DnsLeakStatus.Unavailable
            },
            checkedAtMillis = checkedAtMillis ?: checkedAtMillisSnake,
            message = message
        )
    }
}
