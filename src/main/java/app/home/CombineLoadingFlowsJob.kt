/*
 * Keeps serverSelectionPrefs in step with the stored favorite and recent server ids.
 */
package app.home

import app.servers.ServerSelectionPrefs
import kotlinx.coroutines.flow.combine

internal suspend fun combineLoadingFlowsJob(vm: HomeViewModel) {
    // combine emits only after both flows have emitted once, then again when either changes,
    // pairing the new value with the other's latest.
    combine(
        vm.serverSelectionSettingsStore.favoriteIdsFlow(),
        vm.serverSelectionSettingsStore.recentIdsFlow()
    ) { favorites: Set<Long>, recents: List<Long> -> favorites to recents }.collect { (favorites, recents) ->
        vm.mutableState.value = vm.mutableState.value.copy(
            serverSelectionPrefs = ServerSelectionPrefs(favorites, recents)
        )
    }
}
