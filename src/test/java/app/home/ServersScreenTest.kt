/*
 * Drives the servers view model, resolved from Koin, against the stub backend. It covers the
 * server list and its pings, favourites kept in SettingsRepository, and a selection sent to the
 * backend before the core is switched. Search is covered on the screen's compose UI and also
 * through ServerSearch.filter directly. Most tests call refresh themselves and then poll
 * uiStateFlow with the session's await; the compose test leaves loading to the screen.
 */
package app.home

import androidx.compose.ui.test.assertIsDisplayed
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import android.content.ComponentName
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.servers.ServerPinger
import search.ServerSearch
import app.servers2.ServersScreen
import app.servers2.ServersViewModel
import app.settings.SettingsRepository
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalsarel.dragonvpn.MainActivity

/** The servers screen (list, pings, favourites, selection, search) through the view model the app registers, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ServersScreenTest : HomeAreaSession() {
    @Test
    fun refreshListsServersWithPings() {
        val open = listeningPort()
        // Server 1 gets a host that accepts connections, and server 2 a port that was bound and
        // then closed, so its connect is refused. Server 3 keeps its host from servers.json.
        startBackend(mapOf(1L to "127.0.0.1:$open", 2L to "127.0.0.1:${closedPort()}"))
        signIn()
        val vm = koin.get<ServersViewModel>()
        vm.refresh()
        // Waits until every server has a ping, whether it was reached or not.
        val servers = await("pings") { vm.uiStateFlow.value.takeIf { list -> list.isNotEmpty() && list.all { it.pingMs != null } } }
        // The list keeps the stub's order of server ids.
        assertEquals(listOf(1L, 2L, 3L), servers.map { it.id })
        val pings = servers.associate { it.id to it.pingMs!! }
        // The range 1 until UNREACHABLE_MS excludes both a zero ping and the unreachable value.
        // The message shows the value measured when the check fails.
        assertTrue("listening server: ${pings[1]}", pings.getValue(1L) in 1 until ServerPinger.UNREACHABLE_MS)
        // A refused connect marks the server unreachable.
        assertEquals(ServerPinger.UNREACHABLE_MS, pings[2L])
        // The stub marks the main server as the account's selection.
        assertEquals(1L, servers.single { it.selected }.id)
    }

    @Test
    fun favouriteIsToggledAndSurvivesARestart() {
        startBackend()
        signIn()
        val vm = koin.get<ServersViewModel>()
        vm.refresh()
        // Server 2 is taken from the loaded list, so the toggle gets the same item the view model
        // holds.
        val netherlands = await("list") { vm.uiStateFlow.value.firstOrNull { it.id == 2L } }
        vm.toggleFavorite(netherlands)
        await("favourite") { vm.selectionPrefsFlow.value.favoriteIds.takeIf { 2L in it } }
        // A new SettingsRepository over the same context reads the stored value, so this checks
        // what was persisted and not only the view model's state.
        val reopened = SettingsRepository(ApplicationProvider.getApplicationContext())
        assertEquals(setOf(2L), runBlocking { reopened.favoriteIdsFlow().first() })
        // Toggling the same server again removes it, leaving the favourites empty.
        vm.toggleFavorite(netherlands)
        await("unfavourite") { vm.selectionPrefsFlow.value.favoriteIds.takeIf { it.isEmpty() } }
    }

    @Test
    fun selectingAServerSendsTheChoiceThenSwitchesTheCore() {
        startBackend()
        backend.state.activateTrial(signIn())
        val vm = koin.get<ServersViewModel>()
        val messages = ArrayList<String>()
        // Collects the view model's messages on the calling thread as they are emitted; it is
        // cancelled at the end of the test.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { vm.messages.collect { messages += it } }
        vm.refresh()
        val netherlands = await("list") { vm.uiStateFlow.value.firstOrNull { it.id == 2L } }
        vm.selectServer(netherlands)
        // The backend takes the choice; the core is not running in a test, so the outbound switch fails and says so.
        assertTrue(await("message") { messages.firstOrNull() }.isNotBlank())
        // The stub's single account carries the selection the view model sent.
        assertEquals(2L, backend.state.accounts.values.single().selectedServerId)
        collector.cancel()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun searchWithNoMatchShowsThePlaceholderWhoseRefreshReloadsTheList() {
        startBackend()
        val account = signIn()
        val vm = koin.get<ServersViewModel>()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { ServersScreen(vm) } }
            compose.waitForIdle()
            await("list") { vm.uiStateFlow.value.takeIf { it.size == 3 } }
            // A city that matches none of the three servers, so the list is replaced by the empty
            // placeholder.
            compose.onNodeWithText("Поиск по стране, городу или протоколу").performTextInput("Стокгольм")
            compose.onNodeWithText("Серверы не найдены").assertIsDisplayed()
            // The account's choice changes on the server; the reloaded list carries it.
            backend.state.selectServer(account, 2L)
            // Tapping the placeholder's sync button reloads from the backend, which picks up the
            // selection changed on the stub above.
            compose.onNodeWithText("Синхронизировать").performClick()
            // Done once exactly one server is selected and it is server 2.
            await("reload") { vm.uiStateFlow.value.singleOrNull { it.selected }?.takeIf { it.id == 2L } }
        }
    }

    @Test
    fun searchFiltersTheListByCountryCityOrProtocol() {
        startBackend()
        signIn()
        val vm = koin.get<ServersViewModel>()
        vm.refresh()
        val servers = await("list") { vm.uiStateFlow.value.takeIf { it.size == 3 } }
        // The filter also takes the selection prefs; the current value is passed as it stands.
        val prefs = vm.selectionPrefsFlow.value
        // These queries show matching that ignores a leading space and upper case. An empty query
        // returns all three servers.
        assertEquals(listOf(2L), ServerSearch.filter(servers, prefs, " amster").items.map { it.server.id })
        assertEquals(listOf(1L), ServerSearch.filter(servers, prefs, "DE-FRANK").items.map { it.server.id })
        assertEquals(3, ServerSearch.filter(servers, prefs, "").items.size)
    }
}
