/*
 * Exercises the ProfileViewModel from Koin against a StubBackend, signed in before each test by
 * registering an account, persisting its tokens and waiting for the first successful load. Events
 * the view model emits are collected on the main dispatcher into a list, and awaitUntil advances
 * the main looper in 100 ms steps until a condition holds, so the view model's delays and polls
 * run in looper time. Most tests call view model methods and read ProfileData from the
 * SelectionSuccess state; some launch MainActivity and drive the Compose profile tab instead.
 * tearDown closes the backend and stops Koin.
 */
package ru.zalsarel.dragonvpn.feature.profile

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import app.auth.AuthRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import kotlin.concurrent.thread
import androidx.test.core.app.ApplicationProvider
import app.repository.TokenStore
import app.servers.SelectionSuccess
import app.settings.SettingsRepository
import app.settings.VpnRuntimeStore
import app.settings.VpnAdvancedSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import ru.zalsarel.dragonvpn.MainActivity
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import stubs.backend.StubBackend
import stubs.backend.StubState
import java.util.concurrent.TimeUnit

/** The profile's jobs through the ProfileViewModel the app registers in Koin, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var backend: StubBackend
    private lateinit var me: StubState.Account
    /**
     * Getters, so each access reads the Koin context current at that moment.
     */
    private val koin get() = GlobalContext.get()
    private val tokens get() = koin.get<TokenStore>()
    private val settings get() = koin.get<SettingsRepository>()
    /**
     * Filled by the collector launched in signIn; read by awaitUntil conditions and its failure
     * message.
     */
    private val events = mutableListOf<ProfileEvents>()
    private lateinit var vm: ProfileViewModel

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = runBlocking {
        backend = StubBackend.start()
        // Clears settings left by an earlier test before the new tokens are saved.
        settings.clearAll()
        me = backend.state.register("ann@example.test", "ann", "secret-pass-1")
        val (access, refresh) = backend.state.issueTokens(me)
        tokens.persistTokens(AuthTokens(access, refresh))
        vm = koin.get()
        // The collector runs on the main looper, which only moves while awaitUntil idles it.
        CoroutineScope(Dispatchers.Main).launch { vm.events.collect { events += it } }
        vm.refresh()
        awaitUntil { vm.uiState.value is SelectionSuccess }
    }

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    /**
     * Throws when the state is not SelectionSuccess; awaitUntil counts that as not yet met.
     */
    private val data: ProfileData get() = (vm.uiState.value as SelectionSuccess<ProfileData>).data

    /** Runs the main looper (view model jobs, their delays) until the condition holds, while OkHttp answers on its threads. */
    private fun awaitUntil(condition: () -> Boolean) {
        // Up to 600 rounds of 100 ms looper time, with 5 ms real sleeps between them so OkHttp's
        // threads can answer.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // A condition that throws, such as reading data before a success state, counts as
            // false.
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(5)
        }
        throw AssertionError("condition not reached; state=${vm.uiState.value} events=$events")
    }

    /** MainActivity, as the signed-in user opens it, on the profile tab with `text` brought into view. */
    private fun openProfileAt(text: String): ActivityScenario<MainActivity> {
        // Marked as seen so the launch goes past onboarding to the main screen.
        runBlocking { settings.setHasSeenOnboarding(true) }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Waits up to 10 s for the Profile tab label before clicking it.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Profile").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Profile").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        // Scrolls the scrollable node until the given text is composed, so the caller can click
        // it.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        return scenario
    }

    /**
     * The account id the backend authenticates the stored access token as, or null when no tokens
     * are stored or the backend rejects them.
     */
    private fun signedInAs(): Long? = tokens.getTokens()?.let { t ->
        runCatching { backend.state.authenticate("Bearer " + t.accessToken).id }.getOrNull()
    }

    @Test
    fun profileShowsTheSignedInAccount() {
        assertEquals("ann@example.test", data.dashboard.user.email)
        assertEquals(me.id, data.dashboard.user.id)
        assertNotNull(data.referrals?.refLink)
        assertNull(data.accountMergePreview)
    }

    @Test
    fun deletingTheAccountSignsOutAndItCannotLogInAgain() {
        // The dialog is opened before the delete call, in the order the screen uses.
        vm.openDeleteAccountDialog(); vm.deleteAccount()
        awaitUntil { ProfileEvents.LoggedOut in events }
        assertNull(tokens.getTokens())
        // Logging in with the old credentials must fail once the account is gone.
        assertTrue(runCatching { runBlocking { koin.get<AuthRepository>().login("ann@example.test", "secret-pass-1") } }.isFailure)
    }

    @Test
    fun telegramLinkCompletesWhenTheStubConfirms() {
        vm.createTelegramLink()
        awaitUntil { events.any { it is OpenTelegram } && data.linkSession != null }
        val session = data.linkSession!!
        // The link the app opens carries the session code.
        assertTrue((events.first { it is OpenTelegram } as OpenTelegram).link.contains(session.code))
        // Confirms the code on the backend side; the view model's poll then sees the account
        // linked.
        backend.state.confirmTelegram(session.code, 7001L, "ann_tg")
        awaitUntil { data.dashboard.user.telegramLinked }
        assertEquals("ann_tg", data.dashboard.user.telegramUsername)
    }

    @Test
    fun anExpiredTelegramLinkStopsThePollAndClearsTheSession() {
        vm.createTelegramLink()
        awaitUntil { data.linkSession != null }
        // Moves the backend clock forward so the link session has expired.
        backend.state.advanceClock(901)
        awaitUntil { data.linkSession == null }
        // The expiry is reported by a message whose text contains "истекла".
        assertTrue(events.any { it is ProfileEvents.Message && "истекла" in it.text })
        assertFalse(data.dashboard.user.telegramLinked)
    }

    @Test
    fun mergeKeepsTheChosenAccountAndSavesItsTokens() {
        val other = backend.state.createAccount("ann_tg", telegramId = 7002L, telegramUsername = "ann_tg")
        // The grant is valid for 600,000 ms, ten minutes of backend time, and makes the next
        // refresh show a merge preview.
        backend.state.mergeGrants[me.id] = StubState.MergeGrant(me.id, other.id, "telegram", backend.state.nowMs() + 600_000)
        vm.refresh()
        awaitUntil { data.accountMergePreview != null }
        val preview = data.accountMergePreview!!
        assertEquals(other.id, preview.otherAccount.accountId)
        vm.switchAccount(preview)
        // Switching stores the other account's tokens, so the backend now authenticates the saved
        // token as that account.
        awaitUntil { signedInAs() == other.id && data.accountMergePreview == null }
        assertEquals(other.id, data.dashboard.user.id)
    }

    @Test
    fun logoutClearsTheTokens() {
        vm.logout()
        awaitUntil { ProfileEvents.LoggedOut in events }
        assertNull(tokens.getTokens())
    }

    @Test
    fun logoutFromTheProfileEndsOnAuthWithTheTokensGone() {
        openProfileAt("Выйти").use {
            compose.onNodeWithText("Выйти").performClick()
            // The first click opens a confirmation; the last node with the same label is its
            // confirm button.
            compose.onAllNodesWithText("Выйти").onLast().performClick()
            // Auth screen text; seeing it means the app left the profile after logout.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Войдите один раз", substring = true).fetchSemanticsNodes().isNotEmpty() }
            assertNull(tokens.getTokens())
        }
    }

    @Test
    fun consentsOpenFromTheProfileAndReadBackAfterARelaunch() {
        openProfileAt("Согласие с документами").use {
            compose.onNodeWithText("Согласие с документами").performClick()
            // Four toggles, one per consent, all switched on before accepting.
            compose.onAllNodes(isToggleable()).apply { repeat(4) { get(it).performClick() } }
            compose.onNodeWithText("Принять").performClick()
            // Saving is asynchronous, so this waits until the aup flag is stored.
            awaitUntil { runBlocking { settings.getConsentState() }.aup }
        }
        // A second launch reads the saved consents back, so all four toggles must already be on.
        openProfileAt("Согласие с документами").use {
            compose.onNodeWithText("Согласие с документами").performClick()
            compose.onAllNodes(isToggleable()).apply { repeat(4) { get(it).assertIsOn() } }
        }
    }

    @Test
    fun consentsAreSavedLocally() = runBlocking {
        vm.openConsentDialog()
        // Sets all four pending flags; acceptConsents then saves them and closes the dialog.
        vm.togglePendingTerms(); vm.togglePendingPrivacy(); vm.togglePendingCookies(); vm.togglePendingAup()
        vm.acceptConsents()
        awaitUntil { !data.consentDialogOpen && data.consents.aup }
        val saved = settings.getConsentState()
        assertTrue(saved.terms && saved.privacy && saved.cookies && saved.aup)
    }

    @Test
    fun closingTheConsentDialogDropsThePendingChoices() {
        vm.openConsentDialog()
        vm.togglePendingTerms()
        assertTrue(data.pendingConsentTerms)
        // Dismissing closes the dialog and clears the pending flag.
        vm.dismissConsentDialog()
        assertFalse(data.consentDialogOpen)
        assertFalse(data.pendingConsentTerms)
    }

    @Test
    fun autoReconnectIsSavedWhereTheVpnServiceReadsIt() = runBlocking {
        vm.setAutoReconnectOnDropEnabled(true)
        awaitUntil { data.autoReconnectEnabled }
        // A fresh SettingsRepository on the same context reads the stored value, not the view
        // model's copy.
        assertTrue(SettingsRepository(context).autoReconnectEnabled.first())
    }

    @Test
    fun autoConnectStartsTheVpnWhenTheAppStartsOnlyWhileSwitchedOn() {
        koin.get<VpnRuntimeStore>().saveConfig("{\"inbounds\":[]}")
        ShadowVpnService.setPrepareResult(null)
        // Launches MainActivity; gives the DragonVpnService start it made, if any.
        fun vpnStartAtLaunch(): Intent? = ActivityScenario.launch(MainActivity::class.java).use {
            // Lets launch-time work run for about 1 s of looper time before the started services
            // are read.
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS); Thread.sleep(5) }
            // Each call pops one recorded intent and gives null when none remain, which ends the
            // sequence; only a start aimed at DragonVpnService counts.
            generateSequence { shadowOf(context as Application).nextStartedService }
                .firstOrNull { it.component?.className == DragonVpnService::class.java.name }
        }
        // With auto connect off, a launch starts no VPN.
        assertNull(vpnStartAtLaunch())
        vm.setAdvancedVpnSettings(data.advancedSettings.copy(autoConnectEnabled = true))
        awaitUntil { runBlocking { settings.autoConnectEnabledFlow.first() } }
        assertEquals("{\"inbounds\":[]}", vpnStartAtLaunch()!!.getStringExtra("config"))
    }

    @Test
    fun advancedSettingsAreSavedAndReadBack() = runBlocking {
        // The DNS text has surrounding spaces and the mode is upper case; the saved values below
        // come back trimmed and lower case.
        val edited = VpnAdvancedSettings(true, true, " 1.1.1.1, 9.9.9.9 ", "EXCLUDE", "org.example.b")
        // The app picker adds a package (the list is re-sorted) and a second tap removes it again.
        var current = edited
        ProfileFieldUpdater({ current = it }, current, 2).invoke("org.example.a")
        assertEquals("org.example.a, org.example.b", current.splitTunnelPackages)
        vm.setAdvancedVpnSettings(current)
        awaitUntil { runBlocking { settings.advancedSettings.first().splitTunnelPackages } == "org.example.a, org.example.b" }
        val saved = settings.advancedSettings.first()
        assertEquals("1.1.1.1, 9.9.9.9", saved.customDnsServers)
        assertEquals("exclude", saved.splitTunnelMode)
        assertTrue(saved.strictSecurityModeEnabled)
        // The same package given again is removed from the list.
        ProfileFieldUpdater({ current = it }, current, 2).invoke("org.example.a")
        assertEquals("org.example.b", current.splitTunnelPackages)
    }

    @Test
    fun referralCopyPutsTheLinkOnTheClipboard() {
        val stats = data.referrals!!
        // Invoked with the loaded referral stats, the share action copies the link.
        ReferralShareAction(context, stats, 0).invoke()
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        assertEquals(stats.refLink, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun googleLinkCompletesThroughTheLoopbackRedirect() {
        // A plain activity is enough to record the browser intent the link flow starts.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val busy = mutableStateOf(true)
        // busy starts true and must turn false once linking completes.
        launchGoogleLink(CoroutineScope(Dispatchers.Main), koin.get(), activity, vm, koin.get(), busy)
        var browser: android.content.Intent? = null
        // Keeps the first intent seen, since nextStartedActivity removes it from the record.
        awaitUntil { browser = browser ?: shadowOf(activity).nextStartedActivity; browser != null }
        // The stub's Google page signs in as the hinted address and redirects to the app's loopback port.
        val consent = browser!!.data.toString() + "&login_hint=ann.google%40example.test"
        // Fetched on another thread because the test thread is busy running the main looper while
        // the app's loopback listener receives the redirect.
        thread { OkHttpClient().newCall(Request.Builder().url(consent).build()).execute().close() }
        awaitUntil { data.dashboard.user.googleLinked && !busy.value }
        // The backend stores the hinted address as the account's Google email.
        assertEquals("ann.google@example.test", backend.state.accounts.getValue(me.id).googleEmail)
    }
}
