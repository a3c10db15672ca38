/*
 * Exercises Koin's update checker against the stub backend: a user check, the forced-update
 * decision, the download's hash and host checks, the worker's notice and tapping it. Under
 * Robolectric the test thread is the main looper's thread, so work posted there runs only when a
 * helper idles it. The wait helpers poll every 20 ms, idle the looper each time, and give up with
 * a timeout after 30 s. Each test starts with cleared settings.
 */
package app.update

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.data.LogRepository
import app.settings.SettingsRepository
import app.transfer.ApkDownloader
import app.transfer.UpdateFailure
import app.transfer.downloadApk
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.zalsarel.dragonvpn.MainActivity
import ru.zalsarel.dragonvpn.sync.UpdateCheckWorker
import stubs.backend.StubBackend
import java.io.File

/** The update check, download and install as the app wires them (Koin's UpdateChecker), against the stub. */
@RunWith(RobolectricTestRunner::class)
class UpdateJobsTest {
    /**
     * The rule launches no activity; tests that need the UI launch MainActivity with
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = StubBackend.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val checker get() = GlobalContext.get().get<UpdateChecker>()

    // The settings DataStore lives as long as the process: each test starts with none.
    @Before
    fun clearSettings() = runBlocking { GlobalContext.get().get<SettingsRepository>().clearAll() }

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    /**
     * The flags make this a visible, user-started check, which must request the dialog when a
     * release is found.
     */
    private fun userCheck() = runBlocking { checker.performCheck(reportSuccess = true, showNoUpdateDialog = true, isSilent = false) }

    /** The notice is followed by a settings write on the main looper: let it finish. */
    private fun awaitNoticeSaved(versionCode: Int) = runBlocking {
        val settings = GlobalContext.get().get<SettingsRepository>()
        withTimeout(30_000) {
            // lastNotifiedVersionCode reaching the given code shows that the notice was recorded.
            while (settings.getUpdateInfo().lastNotifiedVersionCode != versionCode) {
                ShadowLooper.idleMainLooper()
                kotlinx.coroutines.delay(20)
            }
        }
    }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing, so waitUntil can keep polling
     * until the text shows.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun awaitPhase(phase: UpdateStatus) = runBlocking {
        withTimeout(30_000) {
            while (checker.updateStateFlow.value.phase != phase) {
                ShadowLooper.idleMainLooper()
                kotlinx.coroutines.delay(20)
            }
        }
    }

    @Test
    fun newerReleaseIsOfferedAndTheSameVersionIsNot() {
        userCheck()
        // Before any release is published, the stub has nothing newer to offer.
        assertEquals(UpdateStatus.UpToDate, checker.updateStateFlow.value.phase)

        backend.state.publishRelease(11, "1.1.0")
        userCheck()
        val state = checker.updateStateFlow.value
        assertEquals(UpdateStatus.Available, state.phase)
        assertEquals(11, state.info!!.latestVersionCode)
        assertTrue(state.dialogRequested)
    }

    @Test
    fun forcedReleaseHoldsBackConnectingAndKeepsItsDialog() = runBlocking {
        backend.state.publishRelease(11, "1.1.0", required = true)
        assertEquals(UpdateDecision.ForceUpdate, checker.requestUpdate())
        checker.dismissUpdateDialog()
        assertTrue(checker.updateStateFlow.value.dialogRequested)

        // The first test shows that 11 is newer than the installed build. So a minimum supported
        // code of 11 forces the update, even though release 12 isn't marked required.
        backend.state.publishRelease(12, "1.2.0", minSupportedVersionCode = 11)
        assertEquals(UpdateDecision.ForceUpdate, checker.requestUpdate())
    }

    @Test
    fun downloadChecksTheHashAndInstallHandsTheApkToTheInstaller() {
        backend.state.publishRelease(11, "1.1.0")
        userCheck()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Скачать", substring = true).performClick()
            // Waits while the download started by the tap runs, until the file is ready to
            // install.
            awaitPhase(UpdateStatus.ReadyToInstall)
            val info = checker.updateStateFlow.value.info!!
            // targetFile maps the version code and name to the path the download must have
            // written.
            val apk = GlobalContext.get().get<ApkDownloader>().targetFile(info.latestVersionCode, info.latestVersionName)
            assertTrue(apk.exists())

            // Without the permission, install opens the unknown-sources settings, and so does the hint it brings up.
            compose.onNodeWithText("Установить").performClick()
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
            compose.onNodeWithText("Открыть настройки").performClick()
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)

            // Granted there: back in the app, install hands the APK to the installer.
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            // Stepping to STARTED and then RESUMED replays a return from settings into the app.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            compose.onNodeWithText("Установить").performClick()
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // The installer gets a content URI, not a file path.
            assertEquals("content", install.data!!.scheme)
            assertEquals(UpdateStatus.Installing, checker.updateStateFlow.value.phase)
        }
    }

    @Test
    fun downloadRejectsAWrongHashAndAnotherHost() = runBlocking {
        backend.state.publishRelease(11, "1.1.0")
        val target = File(app.cacheDir, "wrong.apk")
        val downloader = GlobalContext.get().get<ApkDownloader>()
        val url = backend.baseUrl + "updates/dragonvpn-11.apk"
        // downloadApk runs inside a flow builder so its emissions can be collected here. The
        // made-up 64-character hash must be rejected, which leaves UpdateFailure last and no file
        // behind.
        val wrongHash = flow { downloadApk(url, "0".repeat(64), target, downloader, 0L) }.toList()
        assertTrue(wrongHash.last() is UpdateFailure)
        assertTrue(!target.exists())

        // first() takes only the first emission, and for a host other than the stub's that must
        // already be UpdateFailure.
        val otherHost = flow { downloadApk("https://elsewhere.test/a.apk", backend.state.release.sha256, target, downloader, 0L) }.first()
        assertTrue(otherHost is UpdateFailure)
    }

    @Test
    fun workerNotifiesAboutANewRelease() {
        // POST_NOTIFICATIONS is granted so that the worker's notice can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        backend.state.publishRelease(11, "1.1.0")
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequestBuilder<UpdateCheckWorker>().build())
        // Waits until the worker has recorded version 11 before the notifications are counted.
        awaitNoticeSaved(11)
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun appOpenReportsTheInstallAndChecksSilently() {
        backend.state.publishRelease(11, "1.1.0")
        checker.onAppResumed()
        awaitPhase(UpdateStatus.Available)
        runBlocking {
            // Waits for the stub to record both an app_open install event and at least one
            // heartbeat, idling the looper between checks.
            withTimeout(30_000) { while ("app_open" !in backend.state.installEvents || backend.state.heartbeats == 0) { ShadowLooper.idleMainLooper(); kotlinx.coroutines.delay(20) } }
        }
        awaitNoticeSaved(11)
        // A silent check doesn't open the dialog for an optional update.
        assertTrue(!checker.updateStateFlow.value.dialogRequested)
    }

    @Test
    fun theNoticeOpensTheAppOnTheUpdateDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        backend.state.publishRelease(11, "1.1.0")
        // Posts the notice directly, with the version the stub reports.
        runBlocking { checker.notifyUpdateAvailable(GlobalContext.get().get<LogRepository>().fetchAppVersion()!!, 0) }
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Relaunching MainActivity with the intent the notice would fire must bring up the
        // dialog's later button.
        ActivityScenario.launch<MainActivity>(shadowOf(notice.contentIntent).savedIntent).use { waitFor("Позже") }
    }
}
