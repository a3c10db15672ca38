package app.onboarding.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callers decide whether a next page exists; nothing here checks the page count.
 */
internal suspend fun advanceToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(page = pagerState.currentPage + 1)
}

/**
 * The "Next" click on a page before the last one, launched in the screen's scope.
 */
internal class AdvanceToNextPageAction(
    private val pagerState: PagerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        advanceToNextPage(pagerState)
    }
}

/**
 * "skip" finishes onboarding from any page, the same way as the last page's button.
 */
internal fun skipAction(
    viewModel: OnboardingViewModel,
    hideOnNextLaunch: MutableState<Boolean>,
    onFinish: () -> Unit,
): () -> Unit = {
    viewModel.viewModelScope.launch(block = LinkItem(hideOnNextLaunch.value, viewModel, ActionRunner(0, onFinish)))
}
