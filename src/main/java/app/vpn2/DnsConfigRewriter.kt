/*
 * Parses the config into a JSON tree, copies the root and its dns object into mutable maps, passes
 * each dns.servers entry through rewriteServer, and re-encodes the result. Any parse or shape
 * error makes rewriteDns hand back the input string untouched.
 */
package app.vpn2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Rewrites plain-IP DNS server entries of well-known public resolvers in a
 * sing-box config into DoH URLs. The config is returned unchanged if it
 * can't be parsed or has no DNS servers.
 */
internal object DnsConfigRewriter {
    /**
     * Lenient parsing also accepts non-strict JSON input.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun rewriteDns(raw: String): String {
        return runCatching {
            val root = json.decodeFromString<JsonElement>(raw).jsonObject
            val updatedRoot = root.toMutableMap()
            // A missing dns object or servers array returns raw from inside runCatching, so the
            // output is exactly the input and not a re-encoded copy.
            val updatedDns = root["dns"]?.jsonObject?.toMutableMap() ?: return raw
            val servers = updatedDns["servers"]?.jsonArray ?: return raw

            val updatedServers = JsonArray(servers.map { item -> rewriteServer(item) })

            updatedDns["servers"] = updatedServers
            updatedRoot["dns"] = JsonObject(updatedDns)

            json.encodeToString(JsonElement.serializer(), JsonObject(updatedRoot))
        }.getOrElse { raw }
    }

    /**
     * Each entry must be a JSON object: a primitive in the servers array makes jsonObject throw,
     * and the whole rewrite falls back to raw.
     */
    private fun rewriteServer(element: JsonElement): JsonObject {
        val server = element.jsonObject.toMutableMap()
        val address = server["address"]?.jsonPrimitive?.contentOrNull.orEmpty()

        val dohAddress = when (address) {
            "8.8.4.4" -> "https://8.8.4.4/dns-query"
            "8.8.8.8" -> "https://8.8.8.8/dns-query"
            "1.0.0.1" -> "https://1.0.0.1/dns-query"
            "1.1.1.1" -> "https://1.1.1.1/dns-query"
            else -> ""
        }

        if (dohAddress.isNotEmpty()) {
            server["address"] = JsonPrimitive(dohAddress)
        }

        return JsonObject(server)
    }
}
