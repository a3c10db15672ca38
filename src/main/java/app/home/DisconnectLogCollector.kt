package app.home

suspend fun disconnectLogCollector(viewModel: HomeViewModel) {
    val snapshot = viewModel.state.value.snapshot
    // server_id is null when there is no snapshot or server.
    viewModel.updateController.logEvent("vpn_disconnect", null, mapOf("server_id" to snapshot?.server?.id))
    viewModel._events.emit(HomeEffect.StopNativeVpn)
}
