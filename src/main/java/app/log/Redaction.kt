package app.payment.util

// Lives with the app log, whose every line it redacts; the payment diagnostics report uses it too.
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
