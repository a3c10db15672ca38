/*
 * Reloads the server list each time the settings store emits a non-blank token.
 */
package app.home

internal suspend fun collectServersFlowJob(vm: HomeViewModel) {
    vm.settingsStore.tokenStateFlow().collect {
        if (!it.isNullOrBlank()) {
            vm.loadServers()
        }
    }
}
