// Stands in for the Dragon VPN backend API (https://api.vpn.example/ in the app): an in-memory server
// on 127.0.0.1 over TLS with a certificate made at start. start() points the app's host settings
// (ru.zalsarel.dragonvpn.core.network.Endpoints, Java system properties) and its certificate pins at
// it, and makes the JVM trust its certificate; close() stops it and restores the settings.
package stubs.backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.Closeable
import java.io.File
import java.net.InetAddress

class StubBackend private constructor(val state: StubState) : Closeable {
    private val server = MockWebServer()
    private val savedProperties = HashMap<String, String?>()
    private val api = StubApi(state)

    val port: Int get() = server.port
    val baseUrl: String get() = "https://127.0.0.1:$port/"

    /** A client for the stand-in pages: every stub host name resolves to 127.0.0.1. */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> =
                    if (hostname == state.payHost || hostname == state.telegramHost) listOf(InetAddress.getByName("127.0.0.1")) else Dns.SYSTEM.lookup(hostname)
            })
            .followRedirects(false)
            .build()
    }

    class Visit(val code: Int, val location: String?, val body: String)

    /** Opens a page as the user's browser would (the provider's checkout, Telegram's bot, Google's consent). */
    fun visit(url: String): Visit = client.newCall(Request.Builder().url(url).build()).execute().use {
        Visit(it.code, it.header("Location"), it.body?.string().orEmpty())
    }

    private fun start(port: Int) {
        server.useHttps(StubTls.serverSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = api.handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        state.baseUrl = baseUrl
        state.payHost = "pay.stub.test"
        state.telegramHost = "telegram.stub.test"
        val settings = mapOf(
            "dragonvpn.api.base_url" to baseUrl,
            "dragonvpn.api.certificate_pins" to StubTls.pin,
            "dragonvpn.api.host" to "127.0.0.1",
            "dragonvpn.google_auth.base_url" to baseUrl,
            "dragonvpn.payment.hosts" to state.payHost,
            "dragonvpn.telegram.hosts" to state.telegramHost,
            "dragonvpn.update.base_url" to baseUrl,
            "dragonvpn.trace.url" to baseUrl + "cdn-cgi/trace",
            "dragonvpn.trace.fallback_url" to baseUrl + "cdn-cgi/trace",
            "dragonvpn.probe.https_hosts" to "127.0.0.1",
            "dragonvpn.probe.https_port" to server.port.toString(),
            "dragonvpn.probe.dns_hosts" to "127.0.0.1",
            "dragonvpn.probe.dns_port" to server.port.toString(),
            "javax.net.ssl.trustStore" to StubTls.keyStoreFile.path,
            "javax.net.ssl.trustStorePassword" to StubTls.PASSWORD,
            "javax.net.ssl.trustStoreType" to "PKCS12",
        )
        settings.forEach { (key, value) ->
            savedProperties[key] = System.getProperty(key)
            System.setProperty(key, value)
        }
    }

    override fun close() {
        savedProperties.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
        server.shutdown()
    }

    companion object {
        /** Starts the stub on 127.0.0.1 (a free port unless one is given) with data from stubs/backend. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataDir: File = File(System.getProperty("stub.backend.dir", "stubs/backend"))): StubBackend =
            StubBackend(StubState(dataDir.absoluteFile)).also { it.start(port) }
    }
}

/** The API's routes over the in-memory state. Errors are JSON {"detail": "..."}. */
internal class StubApi(private val state: StubState) {
    private val json = Json { ignoreUnknownKeys = true }

    fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.trimEnd('/')
        val method = request.method.orEmpty()
        val body: JsonObject by lazy {
            request.body.readUtf8().takeIf { it.isNotBlank() }?.let { json.parseToJsonElement(it).jsonObject } ?: JsonObject(emptyMap())
        }
        fun str(key: String) = body[key]?.jsonPrimitive?.contentOrNull
        fun me() = state.authenticate(request.getHeader("Authorization"))
        val segments = path.removePrefix("/").split('/')
        return try {
            synchronized(state) {
                when {
                    // Sign-in and session
                    method == "POST" && path == "/v1/mobile/auth/register" -> {
                        val account = state.register(str("email").orEmpty(), str("login").orEmpty(), str("password").orEmpty())
                        ok(buildJsonObject {
                            put("ok", true); put("pending_verification", true); put("email", account.email)
                            put("expires_ts", state.nowSec() + 86400)
                        })
                    }
                    method == "POST" && path == "/v1/mobile/auth/login" ->
                        auth(state.login(str("login").orEmpty(), str("password").orEmpty()))
                    method == "POST" && path == "/v1/mobile/auth/refresh" -> {
                        val (account, tokens) = state.refresh(request.getHeader("Authorization"))
                        ok(authJson(account, tokens))
                    }
                    method == "POST" && path == "/v1/mobile/auth/logout" -> {
                        state.logout(request.getHeader("Authorization")); noContent()
                    }
                    method == "POST" && path == "/v1/mobile/auth/email/start" -> {
                        val email = str("email").orEmpty().trim().lowercase()
                        // The answer is the same whether or not an account has this address.
                        if (state.accounts.values.any { it.email == email }) {
                            state.outbox += StubState.Mail(email, "recovery", state.baseUrl + (str("redirect_path") ?: "reset").trimStart('/') + "?token=" + state.newToken())
                        }
                        ok(buildJsonObject { put("ok", true); put("email", email); put("expires_ts", state.nowSec() + 3600); put("delivery_mode", "email") })
                    }
                    method == "POST" && path == "/v1/mobile/auth/google" -> {
                        val (email, nonce) = state.googleIdTokens.remove(str("credential").orEmpty()) ?: throw StubError(401, "invalid_google_credential")
                        if (nonce != null && nonce != str("nonce")) throw StubError(401, "nonce_mismatch")
                        auth(state.googleAccount(email))
                    }
                    method == "POST" && path == "/v1/mobile/auth/google/start" -> {
                        val start = state.startGoogle(url.queryParameter("redirect_uri").orEmpty(), url.queryParameter("code_challenge").orEmpty())
                        ok(buildJsonObject {
                            put("authorization_url", state.baseUrl + "v1/mobile/auth/google/start?state=" + start.state)
                            put("state", start.state)
                        })
                    }
                    method == "GET" && path == "/v1/mobile/auth/google/start" ->
                        StubPages.googleConsent(state, url.queryParameter("state").orEmpty(), url.queryParameter("login_hint"))
                    method == "GET" && path == "/v1/desktop/auth/google/start" -> {
                        val start = state.startGoogle(url.queryParameter("redirect_uri").orEmpty(), url.queryParameter("code_challenge").orEmpty(), url.queryParameter("state").orEmpty().ifBlank { state.newToken(16) })
                        StubPages.googleConsent(state, start.state, url.queryParameter("login_hint"))
                    }
                    method == "POST" && path == "/v1/mobile/auth/google/code" -> {
                        val email = state.exchangeGoogleCode(str("code").orEmpty(), str("state").orEmpty(), str("code_verifier").orEmpty(), null)
                        auth(state.googleAccount(email))
                    }
                    method == "POST" && path == "/v1/mobile/auth/telegram/code" ->
                        ok(telegramCodeJson(state.newTelegramCode("login", null, body["ttl_seconds"]?.jsonPrimitive?.intOrNull ?: 180)))
                    method == "GET" && path == "/v1/mobile/auth/telegram/status" -> {
                        val code = url.queryParameter("code").orEmpty()
                        val account = state.takeTelegramLogin(code)
                        val entry = state.telegramCode(code)!!
                        ok(buildJsonObject {
                            put("status", if (account != null) "confirmed" else entry.status)
                            put("expiresAt", entry.expiresAt)
                            if (account != null) {
                                val (access, refresh) = state.issueTokens(account)
                                put("token", access); put("refresh_token", refresh); put("user", userJson(account))
                            }
                        })
                    }

                    // Profile and account
                    path == "/v1/mobile/me" && method == "GET" -> {
                        val account = me()
                        ok(buildJsonObject {
                            put("user", userJson(account))
                            account.subscription?.let { put("subscription", subscriptionJson(it)) }
                            put("vpn", vpnJson(account))
                            put("server", serverJson(account, state.selectedServer(account)))
                        })
                    }
                    path == "/v1/mobile/me" && method == "PATCH" -> { me(); noContent() }
                    path == "/v1/mobile/me" && method == "DELETE" -> { state.deleteAccount(me().id); noContent() }
                    method == "POST" && path == "/v1/mobile/feedback" -> { state.feedback += me().id; noContent() }
                    method == "GET" && path == "/v1/mobile/referrals/me" -> {
                        val account = me()
                        val invited = state.accounts.values.filter { it.referredBy == account.id }
                        val code = "R" + account.id.toString(36).uppercase()
                        ok(buildJsonObject {
                            put("invited_count", invited.size)
                            put("paid_count", invited.count { a -> state.payments.values.any { it.accountId == a.id && it.status == "succeeded" } })
                            put("bonus_days_total", 0)
                            put("ref_link", state.baseUrl + "r/" + code)
                            put("ref_code", code)
                        })
                    }
                    method == "POST" && path == "/v1/mobile/account/telegram/link-code" -> {
                        val account = me()
                        ok(telegramCodeJson(state.newTelegramCode("link", account.id, body["ttl_seconds"]?.jsonPrimitive?.intOrNull ?: 900)))
                    }
                    method == "GET" && path == "/v1/mobile/account/telegram/status" -> {
                        val account = me()
                        val entry = state.telegramCode(url.queryParameter("code").orEmpty())?.takeIf { it.accountId == account.id }
                            ?: throw StubError(404, "code_not_found")
                        ok(buildJsonObject {
                            put("linked", entry.status == "confirmed" && account.telegramId != null)
                            put("telegramId", account.telegramId); put("telegramUsername", account.telegramUsername)
                            put("code", entry.code); put("linkStatus", entry.status); put("expiresAt", entry.expiresAt)
                        })
                    }
                    method == "POST" && path == "/v1/mobile/account/google/desktop" -> {
                        val account = me()
                        val email = state.exchangeGoogleCode(str("code").orEmpty(), str("state").orEmpty(), str("code_verifier").orEmpty(), str("redirect_uri").orEmpty())
                        val owner = state.linkGoogle(account, email)
                        ok(buildJsonObject {
                            put("user", userJson(account))
                            put("merge_required", owner != null)
                            if (owner != null) { put("current_account", summaryJson(account)); put("other_account", summaryJson(owner)) }
                        })
                    }
                    path == "/v1/mobile/account/merge" && method == "GET" -> {
                        val grant = state.mergeGrant(me())
                        ok(buildJsonObject {
                            put("grant_active", grant != null)
                            if (grant != null) {
                                put("current_account", summaryJson(state.accounts.getValue(grant.currentId)))
                                put(if (grant.via == "telegram") "telegram_account" else "other_account", summaryJson(state.accounts.getValue(grant.otherId)))
                            }
                        })
                    }
                    path == "/v1/mobile/account/merge" && method == "POST" -> {
                        val keep = state.executeMerge(me(), body["keep_account_id"]?.jsonPrimitive?.longOrNull ?: throw StubError(422, "keep_account_id_required"))
                        auth(keep)
                    }

                    // Servers and VPN
                    method == "GET" && path == "/v1/mobile/servers" -> {
                        val account = me()
                        ok(buildJsonObject { put("servers", kotlinx.serialization.json.JsonArray(state.servers.map { serverJson(account, it) })) })
                    }
                    method == "POST" && segments.size == 5 && path.startsWith("/v1/mobile/servers/") && segments[4] == "select" -> {
                        val account = me()
                        val server = state.selectServer(account, segments[3].toLongOrNull() ?: throw StubError(404, "server_not_found"))
                        ok(buildJsonObject { put("server", serverJson(account, server)); put("vpn", vpnJson(account)) })
                    }
                    method == "GET" && path == "/v1/mobile/vpn/config" -> {
                        val account = me()
                        if (!state.isActive(account)) throw StubError(403, "subscription_required")
                        ok(buildJsonObject { put("config", StubConfig.singBox(state, account)) })
                    }
                    method == "GET" && path == "/v1/mobile/vpn" -> ok(vpnJson(me()))
                    method == "POST" && path == "/v1/mobile/vpn/sync" -> {
                        val account = me()
                        account.lastSyncedAt = state.nowSec()
                        ok(buildJsonObject { put("vpn", vpnJson(account)) })
                    }
                    method == "GET" && path == "/v1/mobile/vpn/instructions" -> ok(state.instructions)
                    method == "GET" && path == "/v1/mobile/vpn/diagnostics" -> {
                        val account = me()
                        // On loopback the caller's address is the one the request came in on.
                        val observed = InetAddress.getByName(url.host).hostAddress
                        val selectedHost = state.selectedServer(account)["host"]?.jsonPrimitive?.contentOrNull
                        val matches = selectedHost != null && InetAddress.getByName(selectedHost).hostAddress == observed
                        ok(buildJsonObject {
                            put("observed_ip", observed)
                            put("dns_status", "unavailable")
                            put("checked_at_millis", state.nowMs())
                            put("message", if (matches) "backend_observed_ip_matches_selected_server" else "backend_observed_ip_differs_from_selected_server")
                        })
                    }
                    method == "GET" && path == "/v1/mobile/trial" -> ok(trialJson(me()))
                    method == "POST" && path == "/v1/mobile/trial/activate" -> {
                        val account = me()
                        state.activateTrial(account)
                        ok(buildJsonObject {
                            put("trial", trialJson(account)); put("subscription", subscriptionJson(account.subscription!!))
                            put("vpn", vpnJson(account)); put("server", serverJson(account, state.selectedServer(account)))
                        })
                    }

                    // Subscription, plans and payments
                    method == "GET" && path == "/v1/mobile/subscription" -> {
                        val sub = me().subscription
                        ok(buildJsonObject { if (sub != null) put("subscription", subscriptionJson(sub)) })
                    }
                    method == "GET" && path == "/v1/mobile/plans" ->
                        ok(buildJsonObject { put("plans", kotlinx.serialization.json.JsonArray(state.plans)) })
                    method == "POST" && path == "/v1/mobile/payments" -> {
                        val payment = state.createPayment(me(), str("plan_code").orEmpty(), str("provider") ?: "yookassa")
                        ok(buildJsonObject { put("payment_id", payment.id); put("provider", payment.provider); put("checkout_url", payment.checkoutUrl) })
                    }
                    method == "GET" && path == "/v1/mobile/payments" -> {
                        val account = me()
                        ok(buildJsonObject {
                            put("payments", kotlinx.serialization.json.JsonArray(state.payments.values.filter { it.accountId == account.id }.reversed().map { paymentJson(it) }))
                        })
                    }
                    method == "POST" && path == "/v1/mobile/payments/google-play/verify" -> {
                        val payment = state.verifyPlayPurchase(me(), str("plan_code").orEmpty(), str("product_id").orEmpty(), str("purchase_token").orEmpty())
                        ok(buildJsonObject {
                            put("payment_id", payment.id); put("provider", payment.provider); put("status", payment.status)
                            put("active", payment.status == "succeeded")
                        })
                    }
                    segments.size >= 4 && path.startsWith("/v1/mobile/payments/") -> {
                        val account = me()
                        val payment = state.payments[segments[3]]?.takeIf { it.accountId == account.id } ?: throw StubError(404, "payment_not_found")
                        when {
                            method == "GET" && segments.size == 4 -> ok(buildJsonObject { put("payment", paymentJson(payment)) })
                            method == "POST" && segments.size == 5 && segments[4] == "ack" -> { payment.acknowledged = true; noContent() }
                            else -> throw StubError(404, "not_found")
                        }
                    }

                    // App version and update download
                    method == "GET" && path == "/v1/mobile/app/version" -> {
                        val current = url.queryParameter("version_code")?.toIntOrNull() ?: 0
                        val release = state.release
                        ok(buildJsonObject {
                            put("platform", url.queryParameter("platform") ?: "android")
                            put("channel", url.queryParameter("channel") ?: "direct")
                            put("current_version_code", current)
                            put("latest_version_code", release.versionCode)
                            put("latest_version_name", release.versionName)
                            put("update_available", release.versionCode > current)
                            put("required", release.required || current < release.minSupportedVersionCode)
                            put("apk_url", state.baseUrl + "updates/dragonvpn-${release.versionCode}.apk")
                            put("apk_sha256", release.sha256)
                            put("apk_size", release.apk.size)
                            put("changelog", kotlinx.serialization.json.JsonArray(release.changelog.map(::JsonPrimitive)))
                            put("min_supported_version_code", release.minSupportedVersionCode)
                            put("rollout_percent", 100)
                        })
                    }
                    method == "GET" && path == "/updates/dragonvpn-${state.release.versionCode}.apk" ->
                        MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(state.release.apk))
                    method == "GET" && path.startsWith("/sub/") -> StubConfig.subscription(state, segments[1])
                    method == "POST" && path == "/v1/mobile/installs/event" -> {
                        state.installEvents += str("event_type").orEmpty()
                        ok(buildJsonObject { put("ok", true) })
                    }
                    method == "POST" && path == "/v1/mobile/installs/heartbeat" -> {
                        state.heartbeats++
                        ok(buildJsonObject { put("ok", true) })
                    }

                    // Stand-in pages
                    method == "GET" && path == "/cdn-cgi/trace" -> StubPages.trace(InetAddress.getByName(url.host).hostAddress)
                    method == "GET" && segments.size == 2 && segments[0] == "checkout" -> StubPages.checkout(state, segments[1])
                    method == "GET" && path == "/${state.telegramBot}" ->
                        StubPages.telegramStart(state, url.queryParameter("start").orEmpty(), url.queryParameter("tg_id")?.toLongOrNull(), url.queryParameter("username"))
                    else -> throw StubError(404, "not_found")
                }
            }
        } catch (e: StubError) {
            MockResponse().setResponseCode(e.code).setHeader("Content-Type", "application/json")
                .setBody(buildJsonObject { put("detail", e.detail) }.toString())
        }
    }

    private fun ok(body: JsonObject) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
    private fun noContent() = MockResponse().setResponseCode(204)

    private fun auth(account: StubState.Account) = ok(authJson(account, state.issueTokens(account)))

    private fun authJson(account: StubState.Account, tokens: Pair<String, String>) = buildJsonObject {
        put("token", tokens.first); put("refresh_token", tokens.second); put("user", userJson(account))
    }

    fun userJson(a: StubState.Account) = buildJsonObject {
        put("id", a.id); put("email", a.email); put("login", a.login); put("role", "user")
        put("telegram_id", a.telegramId); put("telegram_username", a.telegramUsername)
        put("google_linked", a.googleEmail != null); put("status", "active")
    }

    private fun subscriptionJson(s: StubState.Subscription) = buildJsonObject {
        val active = s.endsAt > state.nowSec()
        put("plan_code", s.planCode); put("plan_name", s.planName); put("status", if (active) "active" else "expired")
        put("starts_at", s.startsAt); put("ends_at", s.endsAt); put("auto_renew", s.autoRenew); put("vpnEnabled", active)
    }

    private fun vpnJson(a: StubState.Account) = buildJsonObject {
        val active = state.isActive(a)
        put("status", if (active) "active" else if (a.subscription != null) "expired" else "inactive")
        put("vpn_username", "dragon_${a.id}")
        put("subscription_url", if (active) state.baseUrl + "sub/" + a.vpnUuid else "")
        put("vless_url", if (active) StubConfig.vlessUrl(a, state.selectedServer(a)) else "")
        put("expires_at", a.subscription?.endsAt ?: 0)
        put("last_synced_at", a.lastSyncedAt)
    }

    private fun serverJson(a: StubState.Account, s: JsonObject) = JsonObject(s + ("is_selected" to JsonPrimitive(state.selectedServer(a) == s)))

    private fun trialJson(a: StubState.Account) = buildJsonObject {
        val trial = a.subscription?.planCode == "trial"
        put("eligible", !a.trialUsed && !state.isActive(a)); put("active", trial && state.isActive(a)); put("is_trial", trial)
        put("reason", when { a.trialUsed -> "trial_already_used"; state.isActive(a) -> "subscription_active"; else -> "" })
        put("trial_expire_ts", if (trial) a.subscription?.endsAt else null)
    }

    private fun paymentJson(p: StubState.Payment) = buildJsonObject {
        put("id", p.id); put("provider", p.provider); put("status", p.status); put("amount_cents", p.amountCents)
        put("currency", "RUB"); put("plan_code", p.planCode); put("checkout_url", p.checkoutUrl)
        put("created_ts", p.createdTs); put("paid_ts", p.paidTs)
    }

    private fun telegramCodeJson(c: StubState.TelegramCode) = buildJsonObject {
        put("code", c.code); put("deepLink", state.telegramDeepLink(c)); put("expiresAt", c.expiresAt); put("status", c.status)
    }

    private fun summaryJson(a: StubState.Account) = buildJsonObject {
        put("account_id", a.id); put("display_name", a.telegramUsername?.takeIf { a.email == null } ?: a.login)
        put("primary_email", a.email); put("primary_tg_id", a.telegramId)
        put("providers", kotlinx.serialization.json.JsonArray(listOfNotNull(
            "password".takeIf { a.passwordHash != null }, "telegram".takeIf { a.telegramId != null }, "google".takeIf { a.googleEmail != null },
        ).map(::JsonPrimitive)))
        put("access", buildJsonObject {
            val active = state.isActive(a)
            put("vpn_username", "dragon_${a.id}"); put("expire_ts", a.subscription?.endsAt)
            put("remaining_days", if (active) ((a.subscription!!.endsAt - state.nowSec() + 86399) / 86400).toInt() else 0)
            put("is_active", active)
        })
    }
}
