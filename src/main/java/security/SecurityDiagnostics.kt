package security

/** What DispatchHolder.checkDeviceIntegrity found on this device. */
data class SecurityDiagnostics(
    val rooted: Boolean,
    val emulator: Boolean,
    val debuggableApk: Boolean,
    val adbEnabled: Boolean,
) {
    /** Any one finding counts; strict mode then refuses to start the VPN. */
    fun isCompromised(): Boolean = rooted || emulator || debuggableApk || adbEnabled
}
