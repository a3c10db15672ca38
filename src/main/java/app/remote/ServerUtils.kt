/*
 * Parses a sing-box JSON config into vless server candidates and normalizes host names so that
 * hosts can be compared across sources.
 */
package app.remote

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The tag is never blank: a blank tag is replaced by the host.
 */
internal data class SingBoxServerCandidate(
    val tag: String,
    val host: String,
    val selected: Boolean,
)

// Collects the vless outbounds of a sing-box config; the one named by the
// "proxy" selector's default is marked as selected.
internal fun extractSingBoxServers(rawConfig: String): List<SingBoxServerCandidate> {
    /**
     * This throws if the text is not valid JSON or its root is not an object; the repository's
     * caller catches that.
     */
    val root = json.decodeFromString(JsonElement.serializer(), rawConfig).jsonObject
    /**
     * The tag that the "proxy" selector defaults to, lowercased, or null if there is no such
     * selector.
     */
    val defaultTag = root["outbounds"]?.jsonArray
        ?.map { it.jsonObject }
        ?.firstOrNull { it["type"]?.jsonPrimitive?.contentOrNull == "selector" && it["tag"]?.jsonPrimitive?.contentOrNull == "proxy" }
        ?.get("default")
        ?.jsonPrimitive
        ?.contentOrNull
        ?.trim()
        ?.lowercase()
    val outbounds = root["outbounds"]?.jsonArray ?: return emptyList()
    val servers = outbounds.mapNotNull { element ->
        val outbound = element.jsonObject
        if (outbound["type"]?.jsonPrimitive?.contentOrNull != "vless") return@mapNotNull null
        val host = outbound["server"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        if (host.isBlank()) return@mapNotNull null
        val tag = outbound["tag"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        // Outbounds without a tag are never selected, even if the default is blank.
        val selected = defaultTag != null && tag.isNotBlank() && tag.equals(defaultTag, ignoreCase = true)
        SingBoxServerCandidate(
            tag = tag.ifBlank { host },
            host = host,
            selected = selected,
        )
    }
    /**
     * For each host, compared case-insensitively, the first outbound is kept and later duplicates
     * are dropped.
     */
    return servers.distinctBy { normalizeHost(it.host) ?: it.host.lowercase() }
}

/**
 * Returns "example.com" for " Example.COM ", and null for null or blank input.
 */
internal fun normalizeHost(host: String?): String? {
    val value = host?.trim()?.lowercase().orEmpty()
    return value.ifBlank { null }
}
