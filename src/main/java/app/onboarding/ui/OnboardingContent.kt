/*
 * Lays out the onboarding screen from top to bottom: a skip button, the swipeable pages, the page
 * dots, the checkbox row and the main button. The shared dialogVisible state holds the checkbox
 * value. The checkbox writes it, and both the skip handler and the main button's action receive
 * it. One PagerState drives both the shown page and the dots, so swipes and button scrolls stay in
 * step.
 */
package app.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import auth.onboardingNextButtonLabel
import kotlinx.coroutines.CoroutineScope

@Composable
fun OnboardingContent(
    pagerState: PagerState,
    pages: List<OnboardingPage>,
    isLastPage: Boolean,
    navigator: OnboardingViewModel,
    onFinish: () -> Unit,
    scope: CoroutineScope,
    dialogVisible: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // skipAction's lambda reads dialogVisible.value only when clicked, so this remembered
            // handler still passes the current checkbox value even though dialogVisible is not a
            // remember key.
            TextButton(
                onClick = remember(navigator, onFinish) { skipAction(navigator, dialogVisible, onFinish) },
                content = { Text(text = "skip") },
            )
        }
        Spacer(modifier = Modifier.height(height = 18.dp))
        // Weight 1 gives the pager all the height the fixed rows leave, which keeps the dots,
        // checkbox and button at the bottom.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(weight = 1.0f),
            pageContent = { OnboardingPageContent(pages[it]) },
        )
        // Reads currentPage from the same PagerState as the pager, so the highlighted dot follows
        // both swipes and button-driven scrolls.
        PageDots(
            count = pages.size,
            selected = pagerState.currentPage,
        )
        Spacer(modifier = Modifier.height(height = 18.dp))
        // Remembered once, so the checkbox gets the same callback on every recomposition; the
        // callback only writes the new value into dialogVisible.
        val dialogState = remember {
            { visible: Boolean ->
                dialogVisible.value = visible
            }
        }
        HideOnNextLaunchRow(
            checked = dialogVisible.value,
            onCheckedChange = dialogState,
        )
        Spacer(modifier = Modifier.height(height = 14.dp))
        // isLastPage is a key, so the handler is rebuilt when the last page is reached, matching
        // the label onboardingNextButtonLabel shows.
        Button(
            onClick = remember(isLastPage, navigator, onFinish, scope, pagerState) { OnboardingPagerAction(isLastPage, navigator, scope, dialogVisible, onFinish, pagerState) },
            modifier = Modifier.fillMaxWidth(),
            content = onboardingNextButtonLabel(isLastPage = isLastPage),
        )
    }
}
