/*
 * Finds which outbound in a config points at a given server host and returns that outbound's tag,
 * or null.
 */
package app.vpn2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object OutboundFinder {
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * A null or blank server returns null before any parsing. Otherwise the config is
     * DNS-rewritten first, and its outbounds are then scanned in order.
     */
    fun findOutboundTag(config: String, server: String?): String? {
        val address = server?.trim().orEmpty()
        if (address.isBlank()) {
            return null
        }

        return runCatching {
            val dnsPreparedConfig = DnsConfigRewriter.rewriteDns(config)
            json.decodeFromString<JsonElement>(dnsPreparedConfig)
                .jsonObject["outbounds"]
                ?.jsonArray
                ?.map { it.jsonObject }
                ?.firstOrNull { outbound ->
                    outbound["type"]?.jsonPrimitive?.contentOrNull == "vless" &&
                        outbound["server"]?.jsonPrimitive?.contentOrNull.equals(address, ignoreCase = true)
                }
                ?.get("tag")
                ?.jsonPrimitive
                ?.contentOrNull
        }.getOrNull()
    }
}
