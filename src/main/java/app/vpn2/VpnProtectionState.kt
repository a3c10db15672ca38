/*
 * Snapshot of VPN protection: always-on and lockdown settings, service and core liveness,
 * validation, connectivity and egress. Availability flags default to null.
 */
package app.vpn2

data class VpnProtectionState(
val alwaysOnEnabled: Boolean = false,
val lockdownEnabled: Boolean = false,
val serviceRunning: Boolean = false,
val coreRunning: Boolean = false,
val validationLevel: ValidationLevel = ValidationLevel.None,
val internetAvailable: Boolean? = null,
val underlyingNetworkAvailable: Boolean? = null,
val egress: VpnEgressDiagnostics = VpnEgressDiagnostics(),
val lastNote: String? = null,
)
