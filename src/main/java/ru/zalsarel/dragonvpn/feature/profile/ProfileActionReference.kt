/*
 * Wraps a view model as a no-argument callable whose action is chosen by kind. Kind 0 updates
 * profile state; the other kinds launch a plans, payment channel, servers fetch, servers sync or
 * VPN instructions coroutine in the receiver's viewModelScope, so that work is cancelled with that
 * view model. The base class only stores the name and signature; invoke reads just receiver and
 * kind.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl
import plans.ui.PaymentChannelCoroutine
import plans.ui.PaymentViewModel
import plans.ui.PlansLoadCoroutine
import ru.zalsarel.dragonvpn.core.network.AppLambdaDispatcher
import app.servers.SelectionSuccess
import app.servers2.FetchServersJob
import app.servers2.ServersViewModel
import app.servers2.SyncServersJob
import vpn.content.LoadInstructionsCoroutine
import vpn.content.VpnViewModel

/**
 * Each kind needs a receiver of the matching view model type; invoke casts without checking, so a
 * mismatched pair throws ClassCastException when invoked.
 */
class ProfileActionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), () -> Unit {
    // kind selects which bound function this reference stands for
    override fun invoke() {
        // Any kind outside 0 to 4 is taken as the VPN instructions load.
        when (kind) {
            0 -> {
                val viewModel = receiver as ProfileViewModel
                viewModel.updateState(AppLambdaDispatcher(5))
            }

            1 -> {
                val paymentViewModel = receiver as PaymentViewModel
                paymentViewModel.viewModelScope.launch {
                    PlansLoadCoroutine(paymentViewModel)
                }
            }

            2 -> {
                val paymentViewModel = receiver as PaymentViewModel
                paymentViewModel.viewModelScope.launch {
                    PaymentChannelCoroutine(paymentViewModel)
                }
            }

            3 -> {
                val serversViewModel = receiver as ServersViewModel
                serversViewModel.viewModelScope.launch {
                    FetchServersJob(serversViewModel)
                }
            }

            4 -> {
                val serversViewModel = receiver as ServersViewModel
                // The list is read before launching, so the sync uses the servers shown at the
                // time of the call; any state other than SelectionSuccess sends an empty list.
                val currentState = serversViewModel.uiState.value
                val servers = ((currentState as? SelectionSuccess)?.data ?: emptyList())
                serversViewModel.viewModelScope.launch {
                    SyncServersJob(serversViewModel, servers)
                }
            }

            else -> {
                val vpnViewModel = receiver as VpnViewModel
                vpnViewModel.viewModelScope.launch {
                    LoadInstructionsCoroutine(vpnViewModel)
                }
            }
        }
    }
}
