// Stands in for the Dragon VPN backend's data and rules (accounts, tokens, servers, plans, payments,
// trial, Telegram and Google sign-in, account merge, releases), kept in memory. Only code among the
// tests may mark a payment paid or register a Play purchase; the backend itself never does.
package stubs.backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class StubError(val code: Int, val detail: String) : RuntimeException(detail)

class StubState(dataDir: File) {
    class Subscription(var planCode: String, var planName: String, var startsAt: Long, var endsAt: Long, var autoRenew: Boolean = false)

    class Account(
        val id: Long,
        var login: String,
        var email: String?,
        var passwordSalt: ByteArray? = null,
        var passwordHash: ByteArray? = null,
        var telegramId: Long? = null,
        var telegramUsername: String? = null,
        var googleEmail: String? = null,
        var emailVerified: Boolean = false,
        var trialUsed: Boolean = false,
        var subscription: Subscription? = null,
        var selectedServerId: Long? = null,
        var lastSyncedAt: Long? = null,
        var referredBy: Long? = null,
        val vpnUuid: String = UUID.randomUUID().toString(),
    )

    class Token(val value: String, val accountId: Long, val refresh: Boolean, var expiresAtMs: Long, val pair: String)

    class Payment(
        val id: String, var accountId: Long, val planCode: String, val provider: String, val amountCents: Long,
        val checkoutUrl: String?, val createdTs: Long, var status: String = "pending", var paidTs: Long? = null,
        var acknowledged: Boolean = false,
    )

    class TelegramCode(val code: String, val purpose: String, val accountId: Long?, val expiresAt: Long) {
        var status = "pending"
        var telegramId: Long? = null
        var telegramUsername: String? = null
    }

    class GoogleStart(val state: String, val redirectUri: String, val codeChallenge: String)
    class GoogleCode(val email: String, val redirectUri: String, val state: String, val codeChallenge: String)
    class MergeGrant(val currentId: Long, val otherId: Long, val via: String, val expiresAtMs: Long)
    class Mail(val to: String, val subject: String, val link: String)
    class Release(val versionCode: Int, val versionName: String, val minSupportedVersionCode: Int, val required: Boolean, val changelog: List<String>, val apk: ByteArray) {
        val sha256: String get() = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    }

    /** Public base URL of the stub (https://127.0.0.1:port/), set by StubBackend. */
    var baseUrl: String = ""
    var payHost: String = ""
    var telegramHost: String = ""
    val telegramBot = "acmeshieldbot"
    var accessTtlSeconds = 900L
    var refreshTtlSeconds = 30L * 86400
    var trialDays = 3
    private var clockOffsetMs = 0L

    val accounts = LinkedHashMap<Long, Account>()
    val tokens = HashMap<String, Token>()
    val payments = LinkedHashMap<String, Payment>()
    val playPurchases = HashMap<String, String>()
    val telegramCodes = HashMap<String, TelegramCode>()
    val googleStarts = HashMap<String, GoogleStart>()
    val googleCodes = HashMap<String, GoogleCode>()
    val googleIdTokens = HashMap<String, Pair<String, String?>>()
    val mergeGrants = HashMap<Long, MergeGrant>()
    val outbox = ArrayList<Mail>()
    val feedback = ArrayList<Long>()

    /** Install events by type, in arrival order, and heartbeats received. */
    val installEvents = ArrayList<String>()
    var heartbeats = 0
    var release = Release(10, "1.0.1", 0, false, emptyList(), apkBytes(10))

    val servers: List<JsonObject>
    val plans: List<JsonObject>
    val instructions: JsonObject

    private val ids = AtomicLong(100)
    private val telegramIds = AtomicLong(700_000_000)
    private val random = SecureRandom()

    init {
        val serverFile = Json.parseToJsonElement(File(dataDir, "servers.json").readText()).jsonObject
        servers = serverFile.getValue("servers").jsonArray.map { it.jsonObject }
        instructions = JsonObject(serverFile.filterKeys { it == "instructions" || it == "troubleshooting" })
        plans = Json.parseToJsonElement(File(dataDir, "plans.json").readText()).jsonObject.getValue("plans").jsonArray.map { it.jsonObject }
    }

    fun nowMs(): Long = System.currentTimeMillis() + clockOffsetMs
    fun nowSec(): Long = nowMs() / 1000

    /** Moves the stub's clock forward, e.g. past an access token's expiry. */
    @Synchronized
    fun advanceClock(seconds: Long) {
        clockOffsetMs += seconds * 1000
    }

    fun newToken(bytes: Int = 24): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    // Accounts and passwords

    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    @Synchronized
    fun register(email: String, login: String, password: String): Account {
        val mail = email.trim().lowercase()
        val name = login.trim()
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(mail)) throw StubError(422, "invalid_email")
        if (!Regex("^[A-Za-z0-9_.-]{3,32}$").matches(name)) throw StubError(422, "invalid_login")
        if (password.length < 8) throw StubError(422, "password_too_short")
        if (accounts.values.any { it.email == mail }) throw StubError(409, "email_taken")
        if (accounts.values.any { it.login.equals(name, ignoreCase = true) }) throw StubError(409, "login_taken")
        val salt = ByteArray(16).also(random::nextBytes)
        val account = Account(ids.incrementAndGet(), name, mail, salt, hash(password, salt))
        accounts[account.id] = account
        outbox += Mail(mail, "verify", baseUrl + "verify?token=" + newToken())
        return account
    }

    @Synchronized
    fun login(login: String, password: String): Account {
        val key = login.trim()
        val account = accounts.values.firstOrNull { it.login.equals(key, ignoreCase = true) || it.email == key.lowercase() }
        val salt = account?.passwordSalt
        if (account == null || salt == null || !MessageDigest.isEqual(hash(password, salt), account.passwordHash)) {
            throw StubError(401, "invalid_credentials")
        }
        return account
    }

    @Synchronized
    fun createAccount(login: String, telegramId: Long? = null, telegramUsername: String? = null, googleEmail: String? = null): Account {
        val account = Account(ids.incrementAndGet(), login, googleEmail, telegramId = telegramId, telegramUsername = telegramUsername, googleEmail = googleEmail)
        accounts[account.id] = account
        return account
    }

    @Synchronized
    fun deleteAccount(accountId: Long) {
        accounts.remove(accountId)
        tokens.values.removeIf { it.accountId == accountId }
        mergeGrants.remove(accountId)
    }

    // Tokens

    @Synchronized
    fun issueTokens(account: Account): Pair<String, String> {
        val pair = newToken(8)
        val access = Token(newToken(), account.id, false, nowMs() + accessTtlSeconds * 1000, pair)
        val refresh = Token(newToken(), account.id, true, nowMs() + refreshTtlSeconds * 1000, pair)
        tokens[access.value] = access
        tokens[refresh.value] = refresh
        return access.value to refresh.value
    }

    /** The account of a valid, unexpired access token; 401 otherwise. */
    @Synchronized
    fun authenticate(authorization: String?): Account {
        val token = tokens[authorization?.removePrefix("Bearer ")?.trim().orEmpty()]
        if (token == null || token.refresh) throw StubError(401, "invalid_token")
        if (token.expiresAtMs <= nowMs()) throw StubError(401, "token_expired")
        return accounts[token.accountId] ?: throw StubError(401, "account_deleted")
    }

    /** Rotates a refresh token: the old pair is revoked and a new one issued. */
    @Synchronized
    fun refresh(authorization: String?): Pair<Account, Pair<String, String>> {
        val token = tokens[authorization?.removePrefix("Bearer ")?.trim().orEmpty()]
        if (token == null || !token.refresh || token.expiresAtMs <= nowMs()) throw StubError(401, "invalid_refresh_token")
        val account = accounts[token.accountId] ?: throw StubError(401, "account_deleted")
        tokens.values.removeIf { it.pair == token.pair }
        return account to issueTokens(account)
    }

    @Synchronized
    fun logout(authorization: String?) {
        val token = tokens[authorization?.removePrefix("Bearer ")?.trim().orEmpty()] ?: return
        tokens.values.removeIf { it.pair == token.pair }
    }

    /** Makes every access token expire now; refresh tokens stay valid. */
    @Synchronized
    fun expireAccessTokens() {
        tokens.values.filter { !it.refresh }.forEach { it.expiresAtMs = nowMs() - 1 }
    }

    // Subscription, trial, VPN

    fun isActive(account: Account): Boolean = (account.subscription?.endsAt ?: 0) > nowSec()

    private fun extend(account: Account, planCode: String, planName: String, days: Int) {
        val now = nowSec()
        val current = account.subscription
        val start = if (current != null && current.endsAt > now) current.endsAt else now
        account.subscription = Subscription(planCode, planName, current?.takeIf { it.endsAt > now }?.startsAt ?: now, start + days * 86400L)
    }

    @Synchronized
    fun activateTrial(account: Account) {
        if (account.trialUsed) throw StubError(409, "trial_already_used")
        if (isActive(account)) throw StubError(409, "subscription_active")
        account.trialUsed = true
        extend(account, "trial", "Пробный период", trialDays)
    }

    fun server(id: Long?): JsonObject? = servers.firstOrNull { it.getValue("id").jsonPrimitive.long == id }

    fun selectedServer(account: Account): JsonObject =
        server(account.selectedServerId) ?: servers.first { it["is_main"]?.jsonPrimitive?.boolean == true }

    @Synchronized
    fun selectServer(account: Account, serverId: Long): JsonObject {
        val server = server(serverId) ?: throw StubError(404, "server_not_found")
        if (server["is_active"]?.jsonPrimitive?.boolean == false) throw StubError(409, "server_inactive")
        account.selectedServerId = serverId
        return server
    }

    fun plan(code: String): JsonObject? = plans.firstOrNull { it.getValue("code").jsonPrimitive.content == code }

    // Payments (the provider's page never pays; only tests call markPaid)

    @Synchronized
    fun createPayment(account: Account, planCode: String, provider: String): Payment {
        val plan = plan(planCode)?.takeIf { it["is_active"]?.jsonPrimitive?.boolean != false } ?: throw StubError(404, "plan_not_found")
        if (provider != "yookassa") throw StubError(422, "provider_not_supported")
        val id = UUID.randomUUID().toString()
        val payment = Payment(
            id, account.id, planCode, provider, plan.getValue("price_cents").jsonPrimitive.long,
            "https://$payHost:${port()}/checkout/$id", nowSec(),
        )
        payments[id] = payment
        return payment
    }

    /** Test-only: the provider reports the payment paid, and the subscription is extended. */
    @Synchronized
    fun markPaid(paymentId: String) {
        val payment = payments.getValue(paymentId)
        if (payment.status == "succeeded") return
        payment.status = "succeeded"
        payment.paidTs = nowSec()
        val plan = plan(payment.planCode)!!
        accounts[payment.accountId]?.let {
            extend(it, payment.planCode, plan.getValue("name").jsonPrimitive.content, plan.getValue("duration_days").jsonPrimitive.content.toInt())
        }
    }

    /** Test-only: Play reports this purchase token as bought. */
    @Synchronized
    fun registerPlayPurchase(purchaseToken: String, productId: String) {
        playPurchases[purchaseToken] = productId
    }

    @Synchronized
    fun verifyPlayPurchase(account: Account, planCode: String, productId: String, purchaseToken: String): Payment {
        payments.values.firstOrNull { it.provider == "google_play" && it.checkoutUrl == null && it.id == "gp-$purchaseToken" }?.let {
            if (it.accountId != account.id) throw StubError(409, "purchase_owned_by_other_account")
            return it
        }
        if (playPurchases[purchaseToken] != productId) throw StubError(402, "purchase_not_found")
        val plan = plan(planCode) ?: throw StubError(404, "plan_not_found")
        val payment = Payment("gp-$purchaseToken", account.id, planCode, "google_play", plan.getValue("price_cents").jsonPrimitive.long, null, nowSec())
        payments[payment.id] = payment
        markPaid(payment.id)
        return payment
    }

    // Telegram

    @Synchronized
    fun newTelegramCode(purpose: String, accountId: Long?, ttlSeconds: Int): TelegramCode {
        val code = TelegramCode(newToken(9), purpose, accountId, nowSec() + ttlSeconds.coerceIn(30, 3600))
        telegramCodes[code.code] = code
        return code
    }

    fun telegramDeepLink(code: TelegramCode) = "https://$telegramHost:${port()}/$telegramBot?start=${code.code}"

    @Synchronized
    fun telegramCode(code: String): TelegramCode? = telegramCodes[code]?.also {
        if (it.status == "pending" && it.expiresAt <= nowSec()) it.status = "expired"
    }

    /** What the bot does when the user presses Start: confirms the code for this Telegram user. */
    @Synchronized
    fun confirmTelegram(code: String, telegramId: Long?, username: String?): TelegramCode {
        val entry = telegramCode(code) ?: throw StubError(404, "code_not_found")
        if (entry.status != "pending") throw StubError(410, "code_${entry.status}")
        val tgId = telegramId ?: telegramIds.incrementAndGet()
        entry.telegramId = tgId
        entry.telegramUsername = username ?: "tg_user_$tgId"
        entry.status = "confirmed"
        if (entry.purpose == "link") {
            val account = accounts[entry.accountId] ?: throw StubError(404, "account_not_found")
            val owner = accounts.values.firstOrNull { it.telegramId == tgId }
            if (owner != null && owner.id != account.id) {
                entry.status = "merge_required"
                mergeGrants[account.id] = MergeGrant(account.id, owner.id, "telegram", nowMs() + 900_000)
            } else {
                account.telegramId = tgId
                account.telegramUsername = entry.telegramUsername
            }
        }
        return entry
    }

    /** A confirmed login code signs in (or creates) the Telegram user's account, once. */
    @Synchronized
    fun takeTelegramLogin(code: String): Account? {
        val entry = telegramCode(code) ?: throw StubError(404, "code_not_found")
        if (entry.purpose != "login" || entry.status != "confirmed") return null
        entry.status = "used"
        val tgId = entry.telegramId!!
        return accounts.values.firstOrNull { it.telegramId == tgId }
            ?: createAccount("tg_$tgId", tgId, entry.telegramUsername)
    }

    // Google

    @Synchronized
    fun startGoogle(redirectUri: String, codeChallenge: String, state: String = newToken(16)): GoogleStart {
        if (redirectUri.isBlank() || codeChallenge.isBlank()) throw StubError(422, "redirect_uri_and_code_challenge_required")
        return GoogleStart(state, redirectUri, codeChallenge).also { googleStarts[state] = it }
    }

    /** What Google's consent page does: a one-time code for this identity, bound to the start. */
    @Synchronized
    fun googleConsent(state: String, email: String?): Pair<String, GoogleStart> {
        val start = googleStarts.remove(state) ?: throw StubError(400, "unknown_state")
        val code = newToken(16)
        googleCodes[code] = GoogleCode(email?.takeIf { it.isNotBlank() } ?: "google-${ids.incrementAndGet()}@gmail.test", start.redirectUri, state, start.codeChallenge)
        return code to start
    }

    /** Exchanges a one-time code; the verifier must hash to the start's challenge (PKCE S256). */
    @Synchronized
    fun exchangeGoogleCode(code: String, state: String, codeVerifier: String, redirectUri: String?): String {
        val entry = googleCodes.remove(code) ?: throw StubError(400, "invalid_code")
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray()))
        if (entry.state != state || entry.codeChallenge != challenge || (redirectUri != null && redirectUri != entry.redirectUri)) {
            throw StubError(400, "invalid_grant")
        }
        return entry.email
    }

    /** Test-only: an ID token as Google's Credential Manager would hand it to the app. */
    @Synchronized
    fun issueGoogleIdToken(email: String, nonce: String? = null): String = newToken().also { googleIdTokens[it] = email to nonce }

    @Synchronized
    fun googleAccount(email: String): Account =
        accounts.values.firstOrNull { it.googleEmail == email }
            ?: createAccount(email.substringBefore('@').replace(Regex("[^A-Za-z0-9_.-]"), "_"), googleEmail = email)

    /** Links a Google identity, or opens a merge when another account holds it. */
    @Synchronized
    fun linkGoogle(account: Account, email: String): Account? {
        val owner = accounts.values.firstOrNull { it.googleEmail == email }
        if (owner != null && owner.id != account.id) {
            mergeGrants[account.id] = MergeGrant(account.id, owner.id, "google", nowMs() + 900_000)
            return owner
        }
        account.googleEmail = email
        return null
    }

    // Account merge

    @Synchronized
    fun mergeGrant(account: Account): MergeGrant? =
        mergeGrants[account.id]?.takeIf { it.expiresAtMs > nowMs() && accounts.containsKey(it.otherId) }

    @Synchronized
    fun executeMerge(account: Account, keepAccountId: Long): Account {
        val grant = mergeGrant(account) ?: throw StubError(409, "no_merge_pending")
        if (keepAccountId != grant.currentId && keepAccountId != grant.otherId) throw StubError(422, "keep_account_not_in_merge")
        val keep = accounts.getValue(keepAccountId)
        val drop = accounts.getValue(if (keepAccountId == grant.currentId) grant.otherId else grant.currentId)
        if (keep.email == null) { keep.email = drop.email; keep.passwordSalt = drop.passwordSalt; keep.passwordHash = drop.passwordHash }
        keep.telegramId = keep.telegramId ?: drop.telegramId
        keep.telegramUsername = keep.telegramUsername ?: drop.telegramUsername
        keep.googleEmail = keep.googleEmail ?: drop.googleEmail
        keep.trialUsed = keep.trialUsed || drop.trialUsed
        if ((drop.subscription?.endsAt ?: 0) > (keep.subscription?.endsAt ?: 0)) keep.subscription = drop.subscription
        payments.values.filter { it.accountId == drop.id }.forEach { it.accountId = keep.id }
        // A Telegram link that waited for this merge is now done.
        telegramCodes.values.filter { it.accountId == account.id && it.status == "merge_required" }.forEach { it.status = "confirmed" }
        mergeGrants.remove(grant.currentId)
        deleteAccount(drop.id)
        return keep
    }

    // Releases

    /** Test-only: publishes a release; its APK is a small zip built here, with its SHA-256. */
    @Synchronized
    fun publishRelease(versionCode: Int, versionName: String, required: Boolean = false, minSupportedVersionCode: Int = 0, changelog: List<String> = listOf("Исправления ошибок")) {
        release = Release(versionCode, versionName, minSupportedVersionCode, required, changelog, apkBytes(versionCode))
    }

    private fun port(): Int = java.net.URI(baseUrl).port

    companion object {
        fun apkBytes(versionCode: Int): ByteArray {
            val out = ByteArrayOutputStream()
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
                // The manifest is written as plain-text XML and the zip gets no signature, unlike
                // a real APK, whose AndroidManifest.xml is compiled binary XML and which Android
                // will not install unsigned; only the bytes and their SHA-256 are meant to be
                // checked.
                zip.write("<manifest package=\"ru.zalsarel.dragonvpn\" android:versionCode=\"$versionCode\"/>".toByteArray())
                zip.closeEntry()
            }
            return out.toByteArray()
        }
    }
}
