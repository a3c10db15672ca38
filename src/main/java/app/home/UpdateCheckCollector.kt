/*
 * Asks the update controller for a decision and acts on it. Up to date connects, a forced update
 * shows a message, and an unavailable check fails the VPN status.
 */
package app.home

import app.update.UpdateDecision
import app.vpn2.Failed
import app.vpn2.VpnState
import localization.StringResources

suspend fun updateCheckCollector(viewModel: HomeViewModel) {
    val result = viewModel.updateController.requestUpdate()
    when (result) {
        UpdateDecision.UpToDate ->
            viewModel.connect()

        UpdateDecision.ForceUpdate ->
            viewModel._events.emit(
                Message(
                    StringResources.localize("Сначала установите обновление приложения")
                )
            )

        UpdateDecision.Unavailable -> {
            val msg = StringResources.localize(
                "Не удалось проверить обновления. Попробуйте подключиться позже."
            )
            // The same localized text goes to the VPN status and to the emitted message.
            VpnState.setStatus(Failed(msg))
            viewModel._events.emit(Message(msg))
        }
    }
}
