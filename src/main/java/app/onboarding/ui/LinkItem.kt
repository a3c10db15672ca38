package app.onboarding.ui

import kotlinx.coroutines.CoroutineScope

/**
 * The finishing step of onboarding, run in the view model's scope: saves the box's value, then
 * hands over to onComplete.
 */
class LinkItem(
    private val hideOnNextLaunch: Boolean,
    private val viewModel: OnboardingViewModel,
    private val onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.complete(hideOnNextLaunch)
        onComplete()
    }
}
