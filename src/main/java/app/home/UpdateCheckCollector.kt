package app.home

suspend fun updateCheckCollector(viewModel: HomeViewModel) {
    val result = viewModel.updateController.requestUpdate()
    // The app only connects when the update check reports UpToDate.
    when (result) {
        UpdateResult.UpToDate ->
            viewModel.connect()

        UpdateResult.UpdateRequired ->
            viewModel._events.emit(
                Message(
                    StringResources.localize("Сначала установите обновление приложения")
                )
            )

        // A failed check marks the VPN state Failed and shows the same message to the user.
        UpdateResult.CheckFailed -> {
            val msg = StringResources.localize(
                "Не удалось проверить обновления. Попробуйте подключиться позже."
            )
            VpnState.updateStatus(VpnState.Failed(msg))
            viewModel._events.emit(Message(msg))
        }
    }
}
