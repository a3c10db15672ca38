/*
 * Ensures an auth session first, then emits DismissEvent; if ensureSession throws, nothing is
 * emitted.
 */
package ru.zalsarel.dragonvpn.feature.profile

internal class ProfileEventEmitter(private val viewModel: ProfileViewModel) {
    suspend fun emit() {
        viewModel.authRepository.ensureSession()
        viewModel.eventFlow.emit(ProfileEvent.DismissEvent)
    }
}
