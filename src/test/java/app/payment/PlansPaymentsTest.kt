/*
 * Exercises the plans and payment screens with the routes the app registers. The compose rule
 * launches MainActivity, and each test swaps its content for a NavHost over those routes. A buyer
 * account is registered on the stub and its tokens are stored before each test, so the screens
 * call the backend as a signed-in user. Tests drive buttons, change payments on the stub, then use
 * await, which runs the main looper and the compose clock together, until the expected route or
 * text appears. Other tests call the payment and billing objects from Koin directly, or run the
 * subscription sync worker through WorkManager.
 */
package app.payment

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.navigation.PaymentFailedRouteContent
import app.navigation.PaymentHistoryRouteContent
import app.navigation.PaymentProcessingRouteContent
import app.navigation.PaymentSuccessRouteContent
import app.navigation.PlansRouteContent
import app.repository.TokenStore
import app.billing.PaymentRepository
import billing.BillingGateway
import billing.GooglePlayBillingRepository
import billing.PurchaseUnavailable
import billing.RestoreUnavailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plans.PlansViewModel
import ru.zalsarel.dragonvpn.MainActivity
import ru.zalsarel.dragonvpn.domain.models.AuthTokens
import ru.zalsarel.dragonvpn.sync.SubscriptionSyncWorker
import stubs.backend.StubBackend
import stubs.backend.StubState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlansPaymentsTest {
    // Started before the rule launches MainActivity, whose root builds the API client.
    private val backend = StubBackend.start()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Registered anew for each test; assertions read the stub's own object for it.
     */
    private lateinit var account: StubState.Account
    /**
     * Set by showRoutes; route() returns null until then.
     */
    private var nav: NavHostController? = null

    @Before
    fun setUp() {
        account = backend.state.register("buyer@example.com", "buyer", "secret-pass-1")
        val (access, refresh) = backend.state.issueTokens(account)
        // Stores the tokens in the app's store, so every request from the screens is signed in.
        GlobalContext.get().get<TokenStore>().updateTokens(AuthTokens(access, refresh))
    }

    @After
    fun tearDown() {
        // Closes the stub before stopping Koin.
        backend.close()
        stopKoin()
    }

    /** The app's payment routes, as the navigation root registers them. */
    private fun showRoutes(loggedIn: Boolean, start: String = "plans") {
        // setContent must run on the UI thread. It replaces whatever MainActivity showed with
        // these routes.
        compose.runOnUiThread {
            compose.activity.setContent {
                // Keeps the controller, so route() can read the current destination.
                val controller = rememberNavController().also { nav = it }
                NavHost(controller, startDestination = start) {
                    composable("plans") { PlansRouteContent(controller, loggedIn) }
                    composable("payment_history") { PaymentHistoryRouteContent(controller) }
                    composable("payment_processing/{paymentId}") {
                        // orEmpty turns a missing argument into an empty id.
                        PaymentProcessingRouteContent(it.arguments?.getString("paymentId").orEmpty(), controller)
                    }
                    composable("payment_success/{paymentId}") {
                        PaymentSuccessRouteContent(it.arguments?.getString("paymentId").orEmpty(), controller)
                    }
                    composable("payment_failed") { PaymentFailedRouteContent(controller) }
                    composable("auth") { Text("auth screen") }
                }
            }
        }
    }

    /** Runs the main looper and the screens' clock, both moving on, until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // A 20 s deadline in real time; check throws once it passes.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            // Each round moves both clocks by 200 ms. The failing test's 12 checks at 5 s apart
            // take 300 rounds of at least 20 ms each, about 6 s real, so they fit inside the
            // deadline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            compose.mainClock.advanceTimeBy(200)
            Thread.sleep(20)
            // Lets compose settle after the clocks move, before the condition is checked again.
            compose.waitForIdle()
        }
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        await { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Returns the route pattern, not the filled route, so callers compare with
     * "payment_processing/{paymentId}".
     */
    private fun route() = nav?.currentBackStackEntry?.destination?.route

    /** Buys the first plan by link and returns the payment the server created. */
    private fun buyFirstPlan(): StubState.Payment {
        showRoutes(loggedIn = true)
        waitForText("1 месяц")
        // The buy button may be below the fold, so the list is scrolled to it first; the click
        // goes to the first match.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Купить через YooKassa"))
        compose.onAllNodesWithText("Купить через YooKassa")[0].performClick()
        // Buying creates a payment on the stub and navigates to processing.
        await { route() == "payment_processing/{paymentId}" }
        // single() fails unless exactly one payment was created.
        return backend.state.payments.values.single()
    }

    @Test
    fun planListShowsPriceAndPopularBadge() {
        showRoutes(loggedIn = true)
        waitForText("1 месяц")
        // The second price is below the fold, so the test scrolls before checking it.
        compose.onNodeWithText("299 RUB").assertExists()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("6 месяцев"))
        compose.onNodeWithText("1499 RUB").assertExists()
        // At least one plan has the badge, in whatever position it sits.
        assertTrue(compose.onAllNodesWithText("Лучший выбор").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun pendingPaymentEndsInFailed() {
        val payment = buyFirstPlan()
        // The first plan in the list is the one with code "m1".
        assertEquals("m1", payment.planCode)
        // The provider never pays: 12 checks, 5 s apart, then the check gives up.
        waitForText("Оплата пока не подтверждена", substring = true)
        // After the screen gives up, its return button leads to the failed route.
        compose.onNodeWithText("Вернуться").performClick()
        waitForText("Оплата не прошла")
        assertEquals("payment_failed", route())
    }

    @Test
    fun paidPaymentEndsInSuccessWithActiveSubscription() {
        val payment = buyFirstPlan()
        // The payment is marked paid on the stub; the processing screen's polling notices it and
        // moves to success.
        backend.state.markPaid(payment.id)
        await { route() == "payment_success/{paymentId}" }
        waitForText("Подписка обновлена", substring = true)
        // The stub activated the subscription, and the app synced it.
        assertTrue(backend.state.isActive(account))
        assertNotNull(account.lastSyncedAt)
    }

    @Test
    fun signedOutBuyLeadsToSignIn() {
        // With loggedIn false, the plan's button leads to sign-in and not to payment.
        showRoutes(loggedIn = false)
        waitForText("1 месяц")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Войти"))
        compose.onAllNodesWithText("Войти")[0].performClick()
        waitForText("auth screen")
        // No payment was created on the way to sign-in.
        assertTrue(backend.state.payments.isEmpty())
    }

    @Test
    fun googlePlayUnavailableShowsItsMessageAndRestoreFindsNothing() {
        // Resolves the view model from Koin, not from a screen, so the test calls it directly.
        val viewModel = GlobalContext.get().get<PlansViewModel>()
        // Restoring fails in this environment, and errorFlow receives the failure message.
        compose.runOnUiThread { viewModel.restoreGooglePurchases() }
        await { viewModel.errorFlow.value != null }
        val billing = GlobalContext.get().get<BillingGateway>()
        // Runs the gateway's restore on the main dispatcher. await drives the main looper until it
        // completes, so the later runBlocking does not block.
        val restore = CoroutineScope(Dispatchers.Main).async { billing.restorePurchases() }
        await { restore.isCompleted }
        val result = runBlocking { restore.await() }
        assertTrue(result is RestoreUnavailable)
        // The view model shows the same message the gateway returned.
        assertEquals((result as RestoreUnavailable).message, viewModel.errorFlow.value)
    }

    @Test
    fun historyListsTheAccountsPayments() {
        // One payment stays pending, and a second is marked paid.
        backend.state.createPayment(account, "m1", "yookassa")
        backend.state.markPaid(backend.state.createPayment(account, "y1", "yookassa").id)
        showRoutes(loggedIn = true, start = "payment_history")
        // History shows the pending payment's label and the paid payment's label.
        waitForText("ожидает")
        compose.onNodeWithText("оплачен").assertExists()
    }

    @Test
    fun syncWorkerScheduledAtStartRefreshesVpnWhenActive() {
        val context = compose.activity.applicationContext
        val workManager = WorkManager.getInstance(context)
        // The app enqueued the unique sync work when it started.
        assertTrue(workManager.getWorkInfosForUniqueWork(SubscriptionSyncWorker.WORK_NAME).get().isNotEmpty())
        // A paid payment makes the account's subscription active before the worker runs.
        backend.state.markPaid(backend.state.createPayment(account, "m1", "yookassa").id)
        val request = OneTimeWorkRequest.from(SubscriptionSyncWorker::class.java)
        workManager.enqueue(request)
        await { workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
        // The worker synced the account, which set lastSyncedAt.
        assertNotNull(account.lastSyncedAt)
    }

    @Test
    fun cancelledPaymentGoesToFailedAtOnce() {
        val payment = buyFirstPlan()
        // Changes the status on the stub's payment object directly; the screen's next check sees
        // it.
        payment.status = "cancelled"
        // Cancelled goes to the failed route without running through every check.
        await { route() == "payment_failed" }
    }

    @Test
    fun successScreenOffersRefreshWhileSubscriptionStaysInactive() {
        // Opens success with no real payment. The buyer's subscription stays inactive, so the
        // screen offers a refresh.
        showRoutes(loggedIn = true, start = "payment_success/{paymentId}")
        waitForText("Обновить")
        compose.onNodeWithText("Оплата прошла, доступ обновляется", substring = true).assertExists()
    }

    @Test
    fun paymentLinkOnlyThroughYooKassa() {
        val payments = GlobalContext.get().get<PaymentRepository>()
        // The repository refuses to create a payment link for the "google_play" provider, and it
        // throws an IllegalStateException.
        val refused = runCatching { runBlocking { payments.createSession("m1", "google_play") } }
        assertTrue(refused.exceptionOrNull() is IllegalStateException)
        // The provider is given with spaces and mixed case; the stub records it trimmed and in
        // lower case.
        val session = runBlocking { payments.createSession("m6", " YooKassa ") }
        assertEquals("yookassa", backend.state.payments.getValue(session.paymentId).provider)
        // Only the second call created a payment; the refused call created none.
        assertEquals(1, backend.state.payments.size)
    }

    @Test
    fun playPurchaseOfUnmappedProductNeedsNoStore() {
        val billing = GlobalContext.get().get<GooglePlayBillingRepository>()
        // "lifetime" is a plan with no Play product, so the purchase is refused with this message.
        val result = runBlocking { billing.launchBillingFlow(compose.activity, "lifetime") }
        assertEquals("Подписка Google Play не настроена для этого тарифа.", (result as PurchaseUnavailable).message)
        assertTrue(runBlocking { billing.queryProductDetails(listOf("lifetime")) }.isEmpty())
        // The product query also comes back empty, and no billing client was created for either
        // call.
        assertEquals(null, billing.billingClient)
    }

    @Test
    fun syncWorkerLeavesVpnAloneWithoutActiveSubscription() {
        val workManager = WorkManager.getInstance(compose.activity.applicationContext)
        val request = OneTimeWorkRequest.from(SubscriptionSyncWorker::class.java)
        workManager.enqueue(request)
        await { workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
        // The worker still succeeds, but without an active subscription it leaves lastSyncedAt
        // unset.
        assertEquals(null, account.lastSyncedAt)
    }
}
