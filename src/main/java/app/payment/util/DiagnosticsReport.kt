package app.payment.util

import android.content.Context
import android.os.Build
import app.log.LogBuffer
import app.vpn2.VpnState
import java.io.File
import java.util.Date

fun buildDiagnosticsReport(context: Context): String {
    // The buffer is joined under its lock, so the report sees a consistent snapshot.
    val appLog = synchronized(LogBuffer.lock) {
        LogBuffer.lines.joinToString("\n")
    }
    val diagnostics = VpnState.diagnosticsShared.value
    val builder = StringBuilder()
    builder.append("=== Acme Tunnel diagnostics ===\nApp: com.example.tunnel 1.0.1 (10)\nDistribution: direct\nPayment provider: yookassa\nAPI: [redacted-url]\n")
    builder.append("VPN runtime status: ${VpnState.status.value}\n")
    // Labels follow enum ordinal order. Reordering the constants changes the labels, and a new
    // constant throws NoWhenBranchMatchedException.
    val validation = when (diagnostics.validationLevel.ordinal) {
        0 -> "not_checked"
        1 -> "internet_available_only"
        2 -> "tunnel_egress_confirmed"
        else -> throw NoWhenBranchMatchedException()
    }
    builder.append("VPN validation: $validation\n")
    builder.append("Internet available: ${diagnostics.internetAvailable ?: "unknown"}\n")
    builder.append("VPN service running: ${diagnostics.serviceRunning}\n")
    builder.append("VPN core running: ${diagnostics.coreRunning}\n")
    val egress = diagnostics.egress
    val egressState = when (egress.status.ordinal) {
        0 -> "not_checked"
        1 -> "checking"
        2 -> "confirmed"
        3 -> "unavailable:" + (egress.message ?: "no_message")
        4 -> "failed:" + (egress.message ?: "no_message")
        else -> throw NoWhenBranchMatchedException()
    }
    builder.append("Tunnel egress: $egressState\n")
    builder.append("Egress IP: ${diagnostics.egress.observedIp ?: "unknown"}\n")
    builder.append("Egress country: ${diagnostics.egress.country ?: "unknown"}\n")
    val dnsLeak = when (diagnostics.egress.dnsStatus.ordinal) {
        0 -> "not_checked"
        1 -> "no_leak_detected"
        2 -> "leak_detected"
        3 -> "unavailable"
        else -> throw NoWhenBranchMatchedException()
    }
    builder.append("DNS/leak: $dnsLeak\n")
    val checkedAt = diagnostics.egress.checkedAtMillis
    // checkedAt is read as epoch milliseconds.
    builder.append("Last egress check: ${if (checkedAt != null) Date(checkedAt.toLong()) else "never"}\n")
    builder.append("Underlying network reachable: ${diagnostics.underlyingNetworkAvailable ?: "unknown"}\n")
    builder.append("Always-on: ${diagnostics.alwaysOnEnabled}\n")
    builder.append("Lockdown: ${diagnostics.lockdownEnabled}\n")
    builder.append(
        "Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (sdk ${Build.VERSION.SDK_INT})\n"
    )
    builder.append("Time: ${Date()}\n")
    builder.append("\n--- App log (last ${appLog.lines().size} lines) ---\n")
    if (appLog.isBlank()) {
        builder.append("[no buffered app logs]")
    } else {
        // Only the two log sections are redacted; the status lines above are written as they are.
        builder.append(PaymentSupport.redactSensitive(appLog))
    }
    builder.append("\n\n--- sing-box log ---\n")
    val logFile = File(context.filesDir, "sing-box.log")
    if (logFile.exists()) {
        runCatching {
            var text = logFile.readText()
            // only the tail of the log is included
            if (text.length > 30000) {
                text = text.takeLast(30000)
            }
            builder.append(PaymentSupport.redactSensitive(text))
        }.exceptionOrNull()?.let { error ->
            builder.append("[read error: ${error.message}]")
        }
    } else {
        builder.append("[sing-box.log not found]")
    }
    return builder.toString()
}
