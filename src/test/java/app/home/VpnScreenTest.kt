/*
 * Checks the VPN screen's view model, resolved from Koin, against the stub backend. Its state is a
 * SelectionSuccess carrying the screen data, or a SelectionError with a message. Tests load or
 * activate a trial, then poll that state until it shows the expected data or an error.
 */
package app.home

import app.servers.SelectionError
import app.servers.SelectionSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vpn.content.VpnState
import vpn.content.VpnViewModel

/** The VPN screen through the view model the app registers, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class VpnScreenTest : HomeAreaSession() {
    /**
     * Keeps polling through loading and error states until a SelectionSuccess whose data passes
     * check appears. It fails after the session's 15 s timeout.
     */
    private fun VpnViewModel.loaded(check: (VpnState) -> Boolean): VpnState =
        await("VPN screen state") { (state.value as? SelectionSuccess)?.data?.takeIf(check) }

    @Test
    fun loadsInstructionsAndRefreshesAccess() {
        startBackend()
        val account = signIn()
        val vm = koin.get<VpnViewModel>()
        vm.load()
        // Accepts the first loaded state, whatever it holds.
        val first = vm.loaded { true }
        assertEquals(listOf("Android", "v2rayNG"), first.instructions.instructions.map { it.client })
        assertEquals("inactive", first.account.status)
        // A new account without a trial is eligible.
        assertTrue(first.trialStatus!!.eligible)
        // The load syncs first, so the account reports when it was synced.
        assertEquals(account.lastSyncedAt, first.account.lastSyncedAt)

        // The trial is turned on in the stub directly, so only refreshAccess can bring the change
        // into the view model.
        backend.state.activateTrial(account)
        vm.refreshAccess()
        // Waits for the status to turn active, so the state from before the refresh is not taken
        // as the answer.
        val refreshed = vm.loaded { it.account.status == "active" }
        assertFalse(refreshed.trialStatus!!.eligible)
        // The expiry comes from the subscription the stub created for the trial.
        assertEquals(account.subscription!!.endsAt, refreshed.account.expiresAt)
    }

    @Test
    fun trialActivatesOnceThenIsRefused() {
        startBackend()
        val account = signIn()
        val vm = koin.get<VpnViewModel>()
        // The trial is activated without calling load first; the view model loads the resulting
        // state itself.
        vm.activateTrial()
        val active = vm.loaded { it.trialStatus?.active == true }
        assertEquals("active", active.account.status)
        assertTrue(account.trialUsed)

        vm.activateTrial()
        // The second activation is refused, and the refusal shows as a SelectionError.
        val refused = await("refusal") { vm.state.value as? SelectionError }
        assertTrue(refused.message.isNotBlank())
        // The refusal leaves the existing trial subscription in place.
        assertEquals("trial", account.subscription!!.planCode)
    }

    @Test
    fun signedOutLoadFails() {
        startBackend()
        // No signIn, so no tokens are stored and the load has to fail.
        val vm = koin.get<VpnViewModel>()
        vm.load()
        assertTrue(await("failure") { vm.state.value as? SelectionError }.message.isNotBlank())
    }
}
