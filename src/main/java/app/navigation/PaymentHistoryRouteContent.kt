/*
 * Binds the payment history screen to its Koin view model. Back pushes "home" with a plain
 * navigate instead of popping the back stack.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.payment.util.PaymentSupport
import app.payment.util.showPaymentHistory
import org.koin.androidx.compose.koinViewModel
import payment.PaymentHistoryViewModel

@Composable
internal fun PaymentHistoryRouteContent(navController: NavHostController) {
    val viewModel = koinViewModel<PaymentHistoryViewModel>()
    PaymentSupport.showPaymentHistory(viewModel = viewModel, onBack = { navController.navigate("home") })
}
