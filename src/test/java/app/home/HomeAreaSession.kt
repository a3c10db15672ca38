package app.home

import android.os.Looper
import app.repository.TokenStore
import app.settings.SettingsRepository
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import stubs.backend.StubBackend
import stubs.backend.StubState

/**
 * The home area's tests: the stub backend on 127.0.0.1, the app's Koin objects, a signed-in
 * account. Robolectric's main looper is paused, so [await] runs it while the view models work.
 */
abstract class HomeAreaSession {
    lateinit var backend: StubBackend
    val koin get() = GlobalContext.get()
    private val listeners = ArrayList<ServerSocket>()

    /** Starts the stub; [hosts] gives servers (by id) a host of their own, e.g. "127.0.0.1:port". */
    fun startBackend(hosts: Map<Long, String> = emptyMap()) {
        val source = File("stubs/backend")
        val dir = kotlin.io.path.createTempDirectory("stub").toFile()
        File(source, "plans.json").copyTo(File(dir, "plans.json"))
        val data = Json.parseToJsonElement(File(source, "servers.json").readText()).jsonObject
        val servers = data.getValue("servers").jsonArray.map { server ->
            val id = server.jsonObject.getValue("id").toString().toLong()
            hosts[id]?.let { JsonObject(server.jsonObject + ("host" to JsonPrimitive(it))) } ?: server
        }
        File(dir, "servers.json").writeText(JsonObject(data + ("servers" to kotlinx.serialization.json.JsonArray(servers))).toString())
        backend = StubBackend.start(dataDir = dir)
    }

    fun signIn(login: String = "alice"): StubState.Account {
        val account = backend.state.register("$login@example.com", login, "password1")
        val (access, refresh) = backend.state.issueTokens(account)
        runBlocking { koin.get<TokenStore>().persistTokens(AuthTokens(access, refresh)) }
        return account
    }

    /** A port on 127.0.0.1 that accepts connections until the test ends. */
    fun listeningPort(): Int = ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1")).also { listeners += it }.localPort

    /** A port on 127.0.0.1 that nothing listens on. */
    fun closedPort(): Int = ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }

    fun <T : Any> await(what: String, timeoutMs: Long = 15_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
        throw AssertionError()
    }

    @After
    fun endSession() {
        try {
            listeners.forEach { it.close() }
            runBlocking { koin.get<SettingsRepository>().clearAll() }
            koin.get<TokenStore>().clear()
            if (::backend.isInitialized) backend.close()
        } finally {
            stopKoin()
        }
    }
}
