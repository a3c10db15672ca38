package app.onboarding.ui

import androidx.compose.foundation.pager.PagerState

/**
 * Callers decide whether a next page exists; nothing here checks the page count.
 */
internal suspend fun advanceToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(page = pagerState.currentPage + 1)
}
