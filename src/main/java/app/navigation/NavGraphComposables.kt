/*
 * Renders one graph screen for each instance, chosen by kind: 0 is payment success, 1 onboarding,
 * 2 payment history, 3 payment processing, and any other value an onboarding page. The
 * navController field is typed Any because the last branch uses it to carry the page list instead
 * of a controller. p1 is the back stack entry for kinds 0 and 3 and the page index for the last
 * branch. Callbacks are NavigationAction or ActionInvoker objects held in remember, so
 * recomposition reuses the same instance.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.onboarding.ui.OnboardingPage
import app.onboarding.ui.OnboardingViewModel
import app.onboarding.ui.onboardingPageContent
import app.onboarding.ui.onboardingScreen
import app.payment.util.PaymentSupport
import org.koin.androidx.compose.koinViewModel
import payment.PaymentHistoryViewModel
import payment.PaymentViewModel

// `kind` selects the destination rendered; the last kind shows an onboarding pager page.
internal class NavGraphComposables(
    private val kind: Int,
    private val navController: Any,
) : LazyItemContent {
    @Composable
    override fun invoke(scope: Any?, p1: Any?) {
        when (kind) {
            0 -> {
                val entry = p1 as NavBackStackEntry
                // A missing arguments bundle or key gives an empty id instead of null, so the
                // screen always receives a String.
                val paymentId = entry.arguments?.getString("paymentId").orEmpty()
                val navigateBack = remember(navController) {
                    // Casting to NavHostController is valid here because kinds 0 to 3 are built
                    // with a real controller.
                    NavigationAction(navController as NavHostController, kind = 1)
                }
                PaymentSupport.showPaymentSuccess(
                    paymentId = paymentId,
                    onDone = navigateBack,
                )
            }

            1 -> {
                // koinViewModel resolves this instance from Koin and scopes it to the current
                // ViewModelStoreOwner.
                val paymentHistoryViewModel = koinViewModel<OnboardingViewModel>()
                val completeOnboarding = remember(navController) {
                    NavigationAction(navController as NavHostController, kind = 0)
                }
                onboardingScreen(
                    viewModel = paymentHistoryViewModel,
                    onComplete = completeOnboarding,
                )
            }

            2 -> {
                val viewModel = koinViewModel<PaymentHistoryViewModel>()
                val onBack = remember(navController) {
                    NavigationAction(navController as NavHostController, kind = 15)
                }
                PaymentSupport.showPaymentHistory(
                    viewModel = viewModel,
                    onBack = onBack,
                )
            }

            3 -> {
                val entry = p1 as NavBackStackEntry
                val paymentId = entry.arguments?.getString("paymentId").orEmpty()
                val onboardingViewModel = koinViewModel<PaymentViewModel>()
                // paymentId is also a key, so a new id produces a new success callback that
                // carries it. The error callback below depends only on the controller.
                val onSuccess = remember(navController, paymentId) {
                    ActionInvoker(
                        kind = 11,
                        navController = navController as Any?,
                        payload = paymentId,
                    )
                }
                val onErrorBack = remember(navController) {
                    NavigationAction(navController as NavHostController, kind = 16)
                }
                PaymentSupport.showPaymentProcessing(
                    paymentId = paymentId,
                    viewModel = onboardingViewModel,
                    onSuccess = onSuccess,
                    onErrorBack = onErrorBack,
                )
            }

            else -> {
                // The index must lie in 0 until pages.size; List.get throws otherwise.
                val index = p1 as Int
                // The element type is not checked at this cast, so a wrong list only fails when an
                // element is used.
                val pages = navController as List<OnboardingPage>
                onboardingPageContent(pages[index])
            }
        }
    }
}
