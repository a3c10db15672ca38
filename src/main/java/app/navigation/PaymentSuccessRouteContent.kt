package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.payment.util.PaymentSupport
import app.payment.util.showPaymentSuccess

/** Confirms the paid subscription; closing returns to the plans. */
@Composable
internal fun PaymentSuccessRouteContent(paymentId: String, navController: NavHostController) {
    PaymentSupport.showPaymentSuccess(pendingPaymentId = paymentId, onClose = { navController.navigate("plans") })
}
