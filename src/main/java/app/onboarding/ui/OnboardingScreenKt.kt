/*
 * Builds the onboarding screen in Compose. OnboardingScreen creates a fixed list of four localized
 * pages, pager state, a coroutine scope and a visibility flag, then passes them and the view model
 * to OnboardingContent inside a gradient background. Each page can be drawn by
 * OnboardingPageContent: a card from OnboardingVisual, then a centered title and description.
 * PageDots draws a dot indicator, and HideOnNextLaunchRow is a checkbox row whose state belongs to
 * its caller.
 */
package app.onboarding.ui

import designsystem.AppColors
import designsystem.Components.card
import designsystem.Components.gradientBackground
import localization.localize

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material.icons.outlined.WifiPassword
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Stateless row: the box shows only the checked value it is given, and a tap only reports the new
 * value through onCheckedChange. If the caller does not store that value and pass it back, the box
 * will not change.
 */
@Composable
fun HideOnNextLaunchRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        // The label goes through localize, so the shown text depends on that function.
        Text(text = localize("Больше не показывать при следующем запуске"), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun OnboardingPageContent(page: OnboardingPage) {
    // Title and description are centered under the visual, separated from it by a 28dp spacer.
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        OnboardingVisual(page)
        Spacer(Modifier.height(28.dp))
        Text(text = page.title, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
        Text(text = page.description, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
    }
}

/**
 * The pages list is built with plain listOf, not remember, so it is rebuilt on every
 * recomposition. The pageCount lambda reads its size, which is 4.
 */
@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel, onFinished: () -> Unit) {
    val pages = listOf(
        OnboardingPage(localize("Защитите трафик в публичных сетях"), localize("Nimbus Shield шифрует соединение, когда вы подключаетесь к Wi-Fi в кафе, аэропортах и отелях."), Icons.Outlined.WifiPassword, AppColors.primary),
        OnboardingPage(localize("Скрывайте IP и выбирайте сервер"), localize("Подключайтесь к доступной локации и переключайте серверы прямо в приложении."), Icons.Outlined.Public, AppColors.secondary),
        OnboardingPage(localize("Один аккаунт для сайта, бота и приложения"), localize("Войдите один раз, и приложение подтянет подписку, оплату и VPN-доступ автоматически."), Icons.Outlined.Security, AppColors.tertiary),
        OnboardingPage(localize("Поддержка и документы под рукой"), localize("В профиле доступны Telegram-поддержка, FAQ, документы сервиса и диагностика без секретов."), Icons.Outlined.VerifiedUser, AppColors.primary),
    )
    val pagerState = rememberPagerState(pageCount = { pages.size })
    val scope = rememberCoroutineScope()
    // Remembered, so it keeps its value across recompositions. It starts true and is passed on as
    // dialogVisible.
    val isVisible = remember { mutableStateOf(true) }
    // Recomputed on each recomposition from the current page. With four pages lastIndex is 3, so
    // this is true only on the fourth page.
    val isLastPage = pagerState.currentPage == pages.lastIndex

    gradientBackground {
        // The view model is passed as the navigator, and onFinished is forwarded unchanged as
        // onFinish.
        OnboardingContent(pagerState = pagerState, pages = pages, isLastPage = isLastPage, navigator = viewModel, onFinish = onFinished, scope = scope, dialogVisible = isVisible)
    }
}

@Composable
fun OnboardingVisual(page: OnboardingPage) {
    // The card has a fixed height of 260dp, so every page's visual takes the same space.
    card(Modifier.fillMaxWidth().height(260.dp)) {
        OnboardingVisualContent(page)
    }
}

@Composable
fun PageDots(count: Int, selected: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Example with count 4 and selected 1: widths are 8, 28, 8 and 8dp, plus three 8dp gaps,
        // for 76dp in total. If selected is out of range, no dot is highlighted.
        repeat(count) { index ->
            // The selected dot is drawn wider and in the accent color
            Surface(modifier = Modifier.size(width = if (index == selected) 28.dp else 8.dp, height = 8.dp), shape = RoundedCornerShape(999.dp), color = if (index == selected) AppColors.primary else Color.White.copy(alpha = 0.18f)) {}
        }
    }
}
