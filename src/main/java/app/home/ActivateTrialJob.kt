/*
 * Activates a trial through the repository. On success it marks the user no longer eligible, shows
 * a localized message and calls reconnectIfNeeded. On failure it only clears the busy flag and
 * shows the error's user message.
 */
package app.home

import errors.ErrorMessages
import localization.localize as getString
import ru.zalsarel.dragonvpn.domain.models.TrialActivation

internal suspend fun activateTrialJob(vm: HomeViewModel) {
    // Clearing trialMessage here keeps an earlier result from showing while the new request runs.
    vm.mutableState.value = vm.mutableState.value.copy(trialActivating = true, trialMessage = null)
    runCatching { vm.vpnRepository.activateTrial() }
        .onSuccess { activation: TrialActivation ->
            vm.mutableState.value = vm.mutableState.value.copy(
                trialActivating = false,
                trialEligible = false,
                trialMessage = getString("3 ${"дня"} ${"активированы"}")
            )
            vm.reconnectIfNeeded()
        }
        .onFailure { t: Throwable ->
            vm.mutableState.value = vm.mutableState.value.copy(
                trialActivating = false,
                trialMessage = ErrorMessages.userMessage(t)
            )
        }
}
