/*
 * Collects the payment screens' text helpers: parsing key=value lines, masking secrets in text,
 * translated formatting, and building the diagnostics report. The report reads the shared log
 * buffer under its lock and the VPN status store's current values, and passes both logs through
 * redactSensitive before they are added.
 */
package app.payment.util

import android.content.Context
import android.os.Build
import java.io.File
import java.util.Date
import localization.StringResources
import app.log.LogBuffer as AppLogBuffer
import app.vpn2.VpnState as VpnStatusStore

/** The payment helpers that callers reach as members of PaymentSupport. */
object PaymentSupport {
    fun formatLocalized(text: String, vararg args: Any?): String = translateFormat(text, *args)

    fun redactSecrets(value: String): String = redactSensitive(value)

    fun parseQueryParams(text: String): LinkedHashMap<String, String> = parseKeyValueLines(text)

    /**
     * Trims each line and skips blank lines, lines starting with '#' and lines without '='. It
     * splits at the first '=', so "a = b=c" gives key "a" and value "b=c". A repeated key keeps
     * its first position but takes the last value.
     */
    fun parseKeyValueLines(text: String): LinkedHashMap<String, String> {
        val lines = text.lineSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") && it.contains('=') }
        val result = LinkedHashMap<String, String>()
        for (line in lines) {
            val separator = line.indexOf('=')
            val key = line.substring(0, separator).trim()
            result[key] = line.substring(separator + 1).trim()
        }
        return result
    }

    /**
     * The passes run in a fixed order. VPN share URIs are replaced before the general http(s)
     * pass, so they get their own placeholder. Key-based passes rewrite the separator to '=', e.g.
     * "token: abc" becomes "token=[redacted]". Blank input is returned unchanged.
     */
    fun redactSensitive(value: String): String {
        if (value.isBlank()) {
            return value
        }
        val withoutVpnUris = Regex("(?i)\\b(vless|vmess|trojan|ss)://[^\\s\"')<>]+")
            .replace(value, "[redacted-vpn-uri]")
        val withoutBearer = Regex("(?i)\\bBearer\\s+[A-Za-z0-9._~+/=\\-]+")
            .replace(withoutVpnUris, "Bearer [redacted-token]")
        val withoutAuthorization = Regex("(?i)(Authorization\\s*[:=]\\s*)[^\\s,;]+")
            .replace(withoutBearer) { "${it.groupValues[1]}[redacted]" }
        val withoutSecrets = Regex("(?i)\\b(access[_-]?token|refresh[_-]?token|id[_-]?token|api[_-]?key|password|secret|token)\\b[\"']?\\s*[:=]\\s*[\"']?[^,\\s\"'}]+")
            .replace(withoutAuthorization) { "${it.groupValues[1]}=[redacted]" }
        val withoutEndpoints = Regex("(?i)\\b(server|server_name|server_addr|host|address|uuid|private_key|public_key|short_id|sni)\\b[\"']?\\s*[:=]\\s*[\"']?[^,\\s\"'}]+")
            .replace(withoutSecrets) { "${it.groupValues[1]}=[redacted]" }
        val withoutUrls = Regex("https?://[^\\s\"')<>]+")
            .replace(withoutEndpoints, "[redacted-url]")
        // Catches URL-named keys whose values are not http(s) links, which the previous pass
        // leaves alone.
        return Regex("(?i)\\b(checkoutUrl|apkUrl|subscriptionUrl|baseUrl|url)\\b\\s*[:=]\\s*[\"']?[^,\\s\"'}]+")
            .replace(withoutUrls) { "${it.groupValues[1]}=[redacted-url]" }
    }

    /** Translates [text] and formats it with [args]; falls back to the unformatted translation. */
    fun translateFormat(text: String, vararg args: Any?): String {
        val translated = StringResources.localize(text)
        // A format that does not fit the given args throws inside runCatching, so the unformatted
        // translation is returned.
        return runCatching { String.format(translated, *args) }.getOrDefault(translated)
    }

    fun buildDiagnosticsReport(context: Context): String {
        // The buffer is joined under the same lock its writers hold, so the report sees a single
        // snapshot of the lines.
        val appLog = synchronized(AppLogBuffer.lock) {
            AppLogBuffer.lines.joinToString("\n")
        }
        val diagnostics = VpnStatusStore.diagnosticsShared.value
        val builder = StringBuilder()
        // These header lines are fixed text; they do not depend on the device or build.
        builder.append("=== Acme Tunnel diagnostics ===\nApp: com.example.tunnel 1.0.1 (10)\nDistribution: direct\nPayment provider: yookassa\nAPI: [redacted-url]\n")
        builder.append("VPN runtime status: ${VpnStatusStore.statusShared.value}\n")
        // Maps the enum by ordinal, so the labels depend on the declaration order of the
        // constants. A constant beyond the three listed here throws.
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
        // Unavailable and failed carry the check's message, or "no_message" when it is null.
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
        // Same ordinal mapping as the validation level: there are four DNS states, and any other
        // ordinal throws.
        val dnsLeak = when (diagnostics.egress.dnsStatus.ordinal) {
            0 -> "not_checked"
            1 -> "no_leak_detected"
            2 -> "leak_detected"
            3 -> "unavailable"
            else -> throw NoWhenBranchMatchedException()
        }
        builder.append("DNS/leak: $dnsLeak\n")
        val checkedAt = diagnostics.egress.checkedAtMillis
        // The millis are shown as a Date in the default time zone; null means no egress check has
        // run.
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
            // Log lines may hold tokens, config URIs and server addresses, so the whole joined
            // text is redacted.
            builder.append(redactSensitive(appLog))
        }
        builder.append("\n\n--- sing-box log ---\n")
        val logFile = File(context.filesDir, "sing-box.log")
        if (logFile.exists()) {
            // A read failure is written into the report instead of being thrown, so the report is
            // still built.
            runCatching {
                var text = logFile.readText()
                // only the tail of the log is included
                if (text.length > 30000) {
                    // Keeps the last 30000 characters, because the newest entries are at the end
                    // of the file.
                    text = text.takeLast(30000)
                }
                builder.append(redactSensitive(text))
            }.exceptionOrNull()?.let { error ->
                builder.append("[read error: ${error.message}]")
            }
        } else {
            builder.append("[sing-box.log not found]")
        }
        return builder.toString()
    }
}
