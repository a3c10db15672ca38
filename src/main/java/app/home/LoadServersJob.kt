/*
 * Fetches servers, marks at most one as selected, publishes the list and starts pings for it. On
 * failure it clears serversLoading and emits the error's user message as an event.
 */
package app.home

import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import ru.zalsarel.dragonvpn.domain.models.VpnServer

internal suspend fun loadServersJob(vm: HomeViewModel, selectedId: Long?) {
    val initialState = vm.mutableState.value
    vm.mutableState.value = initialState.copy(serversLoading = true)

    runCatching {
        val list = vm.serversRepository.fetchServers()

        // выбранный сервер: приоритет — переданный id, иначе из списка, иначе null
        val effectiveSelectedId =
            selectedId ?: list.firstOrNull { server: VpnServer -> server.selected }?.id

        // Every other server gets selected = false. For example, with selectedId 5 and the
        // repository flagging 3, only 5 stays selected; if no id matches, none is selected.
        val mapped = list.map { server: VpnServer ->
            server.copy(selected = effectiveSelectedId != null && server.id == effectiveSelectedId)
        }

        // Reads the current state again instead of initialState, so changes made during the fetch
        // are kept.
        vm.mutableState.value = vm.mutableState.value.copy(servers = mapped, serversLoading = false)
        vm.updateServerPings(mapped)
    }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
        vm.mutableState.value = vm.mutableState.value.copy(serversLoading = false)
        vm.mutableEvents.emit(Message(ErrorMessages.userMessage(throwable)))
    }
}
