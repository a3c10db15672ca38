/*
 * Sets isAuthed on each token emission, treating a null or blank access token as signed out, and
 * runs a non-forced load when signed in.
 */
package app.home

internal suspend fun collectTrafficFlowJob(vm: HomeViewModel) {
    vm.authRepository.tokenStateFlow().collect { token ->
        val isAuthed = !token?.accessToken.isNullOrBlank()
        vm.mutableState.value = vm.mutableState.value.copy(isAuthed = isAuthed)
        if (isAuthed) {
            vm.load(force = false)
        }
    }
}
