package app.navigation

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.servers.UrlRouter
import billing.PaymentStateSource
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import plans.PlansViewModel
import plans.ui.PlansScreen

/**
 * The plans list. A created payment opens its checkout page and then the status check; a verified
 * one goes to the success screen. Signed out, buying leads to sign-in.
 */
@Composable
internal fun PlansRouteContent(navController: NavHostController, loggedIn: Boolean) {
    val context = LocalContext.current
    val viewModel = koinViewModel<PlansViewModel>()
    val paymentStateSource = koinInject<PaymentStateSource>()
    PlansScreen(
        viewModel = viewModel,
        channelResolver = paymentStateSource,
        canRestore = loggedIn,
        onAuth = { navController.navigate("auth") },
        onPayments = { navController.navigate("payment_history") },
        onSupport = { navController.navigate("support") },
        onOpenPayment = remember(context, navController) {
            { session ->
                // A blank checkout URL, or one that openPayment cannot open, shows the toast and
                // never navigates.
                if (session.checkoutUrl.isNotBlank() && UrlRouter.openPayment(context, session.checkoutUrl)) {
                    navController.navigate("payment_processing/${Uri.encode(session.paymentId)}")
                } else {
                    // Looked up by name: the app's R class is generated for javac only.
                    val text = context.resources.getIdentifier("toast_no_payment_link", "string", context.packageName)
                    Toast.makeText(context, context.getString(text), Toast.LENGTH_LONG).show()
                }
            }
        },
        onPaymentVerified = { paymentId -> navController.navigate("payment_success/${Uri.encode(paymentId)}") },
    )
}
