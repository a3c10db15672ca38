/*
 * Passes the payment id and a Koin view model to the shared processing screen, which waits for the
 * payment's final status. Uri.encode escapes characters such as '/' in the id, so the id still
 * fills one path segment of the payment_success route.
 */
package app.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.payment.util.PaymentSupport
import app.payment.util.showPaymentProcessing
import org.koin.androidx.compose.koinViewModel
import payment.PaymentViewModel

/** Polls the payment: paid goes to payment_success, failed or cancelled to payment_failed. */
@Composable
internal fun PaymentProcessingRouteContent(paymentId: String, navController: NavHostController) {
    val viewModel = koinViewModel<PaymentViewModel>()
    PaymentSupport.showPaymentProcessing(
        paymentId = paymentId,
        viewModel = viewModel,
        onSuccess = { navController.navigate("payment_success/${Uri.encode(paymentId)}") },
        onFailed = { navController.navigate("payment_failed") },
    )
}
