package app.payment.util

import localization.StringResources

/** The payment helpers that callers reach as members of PaymentSupport. */
object PaymentSupport {
    fun formatLocalized(text: String, vararg args: Any?): String = translateFormat(text, *args)

    fun redactSecrets(value: String): String = redactSensitive(value)

    fun parseQueryParams(text: String): LinkedHashMap<String, String> = parseKeyValueLines(text)

    /**
     * Splits on the first '=', so values may contain '=': "a = b=c" gives key "a" and value "b=c". A
     * later duplicate key replaces the value but keeps its first position.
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

    fun redactSensitive(value: String): String {
        // Blank input is returned unchanged.
        if (value.isBlank()) {
            return value
        }
        // Order matters. VPN URIs, Bearer tokens and Authorization values are replaced before the
        // generic URL and key patterns. Example: "password=abc, user=x" becomes "password=[redacted],
        // user=x".
        val withoutVpnUris = Regex("(?i)\\b(vless|vmess|trojan|ss)://[^\\s\"')<>]+")
            .replace(value, "[redacted-vpn-uri]")
        val withoutBearer = Regex("(?i)\\bBearer\\s+[A-Za-z0-9._~+/=\\-]+")
            .replace(withoutVpnUris, "Bearer [redacted-token]")
        val withoutAuthorization = Regex("(?i)(Authorization\\s*[:=]\\s*)[^\\s,;]+")
            .replace(withoutBearer) { "${it.groupValues[1]}[redacted]" }
        // The matched key is kept, but the separator is always rewritten as '='; an opening quote is
        // consumed and a closing quote stays.
        val withoutSecrets = Regex("(?i)\\b(access[_-]?token|refresh[_-]?token|id[_-]?token|api[_-]?key|password|secret|token)\\b\\s*[:=]\\s*[\"']?[^,\\s\"'}]+")
            .replace(withoutAuthorization) { "${it.groupValues[1]}=[redacted]" }
        val withoutEndpoints = Regex("(?i)\\b(server|server_name|server_addr|host|address|uuid|private_key|public_key|short_id|sni)\\b\\s*[:=]\\s*[\"']?[^,\\s\"'}]+")
            .replace(withoutSecrets) { "${it.groupValues[1]}=[redacted]" }
        val withoutUrls = Regex("https?://[^\\s\"')<>]+")
            .replace(withoutEndpoints, "[redacted-url]")
        return Regex("(?i)\\b(checkoutUrl|apkUrl|subscriptionUrl|baseUrl|url)\\b\\s*[:=]\\s*[\"']?[^,\\s\"'}]+")
            .replace(withoutUrls) { "${it.groupValues[1]}=[redacted-url]" }
    }

    /** Translates [text] and formats it with [args]; falls back to the unformatted translation. */
    fun translateFormat(text: String, vararg args: Any?): String {
        val translated = StringResources.localize(text)
        return runCatching { String.format(translated, *args) }.getOrDefault(translated)
    }
}
