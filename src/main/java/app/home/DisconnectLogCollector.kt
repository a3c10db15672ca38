/*
 * Logs a vpn_disconnect event with the current server id, then emits StopNativeVpn.
 */
package app.home

suspend fun disconnectLogCollector(viewModel: HomeViewModel) {
    val snapshot = viewModel.state.value.snapshot
    viewModel.updateController.logEvent("vpn_disconnect", snapshot?.server?.id, emptyMap())
    viewModel._events.emit(HomeEffect.StopNativeVpn)
}
