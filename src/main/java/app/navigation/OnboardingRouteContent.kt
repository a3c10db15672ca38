package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.onboarding.ui.OnboardingScreen
import app.onboarding.ui.OnboardingViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Finishing onboarding goes home and takes "onboarding" off the back stack, so Back cannot return
 * to it (NavigationAction kind 0).
 */
@Composable
internal fun OnboardingRouteContent(navController: NavHostController) {
    val viewModel = koinViewModel<OnboardingViewModel>()
    val completeOnboarding = remember(navController) {
        {
            navController.navigate("home") {
                popUpTo("onboarding") { inclusive = true }
                launchSingleTop = true
            }
        }
    }
    OnboardingScreen(viewModel = viewModel, onFinished = completeOnboarding)
}
