// Stands in for the backend's VPN provisioning: the sing-box client config (tun inbound, a "proxy"
// selector over one vless outbound per active server), the vless share link and the subscription
// feed, all built from the server list in servers.json and the account's VPN id.
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import java.util.Base64

internal object StubConfig {
    private fun tag(server: JsonObject) = server.getValue("inbound_tag").jsonPrimitive.content
    private fun host(server: JsonObject) = server.getValue("host").jsonPrimitive.content

    fun vlessUrl(account: StubState.Account, server: JsonObject) =
        "vless://${account.vpnUuid}@${host(server)}:443?encryption=none&security=tls&type=tcp&flow=xtls-rprx-vision#${tag(server)}"

    fun singBox(state: StubState, account: StubState.Account): String {
        val active = state.servers.filter { it["is_active"]?.jsonPrimitive?.boolean != false }
        val selected = state.selectedServer(account)
        return buildJsonObject {
            put("log", buildJsonObject { put("level", "warn") })
            put("dns", buildJsonObject {
                put("servers", buildJsonArray {
                    add(buildJsonObject { put("tag", "dns-remote"); put("address", "1.1.1.1"); put("detour", "proxy") })
                    add(buildJsonObject { put("tag", "dns-local"); put("address", "local"); put("detour", "direct") })
                })
                put("final", "dns-remote")
            })
            put("inbounds", buildJsonArray {
                add(buildJsonObject {
                    put("type", "tun"); put("tag", "tun-in"); put("interface_name", "tun0")
                    put("address", JsonArray(listOf(JsonPrimitive("172.19.0.1/30"))))
                    put("mtu", 1420); put("auto_route", true); put("strict_route", true); put("stack", "system")
                })
            })
            put("outbounds", buildJsonArray {
                add(buildJsonObject {
                    put("type", "selector"); put("tag", "proxy")
                    put("outbounds", JsonArray(active.map { JsonPrimitive(tag(it)) }))
                    put("default", tag(selected))
                })
                active.forEach { server ->
                    add(buildJsonObject {
                        put("type", "vless"); put("tag", tag(server)); put("server", host(server)); put("server_port", 443)
                        put("uuid", account.vpnUuid); put("flow", "xtls-rprx-vision")
                        put("tls", buildJsonObject { put("enabled", true); put("server_name", host(server)) })
                    })
                }
                add(buildJsonObject { put("type", "direct"); put("tag", "direct") })
            })
            put("route", buildJsonObject { put("final", "proxy"); put("auto_detect_interface", true) })
        }.toString()
    }

    /** The subscription feed: base64 of one vless link per active server, for an active account. */
    fun subscription(state: StubState, vpnUuid: String): MockResponse {
        val account = state.accounts.values.firstOrNull { it.vpnUuid == vpnUuid && state.isActive(it) }
            ?: return MockResponse().setResponseCode(404)
        val links = state.servers.filter { it["is_active"]?.jsonPrimitive?.boolean != false }.joinToString("\n") { vlessUrl(account, it) }
        return MockResponse().setHeader("Content-Type", "text/plain").setBody(Base64.getEncoder().encodeToString(links.toByteArray()))
    }
}
