/*
 * Records the latest egress check. All defaults mean nothing has been checked yet.
 */
package app.vpn2

data class VpnEgressDiagnostics(
val status: EgressStatus = EgressStatus.NotChecked,
val observedIp: String? = null,
val country: String? = null,
val dnsStatus: DnsStatus = DnsStatus.NotChecked,
val checkedAtMillis: Long? = null,
val message: String? = null,
)
