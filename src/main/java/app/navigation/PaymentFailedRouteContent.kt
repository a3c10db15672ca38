/*
 * Shows the failed-payment screen through the shared result layout, with isSuccess false giving
 * the red "!" badge. The primary button pushes "plans" and the secondary pushes "payment_history".
 * Both use plain navigate with no popUpTo, so this screen stays on the back stack under either
 * destination.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.payment.util.PaymentSupport
import app.payment.util.showPaymentResult
import localization.StringResources

/** The payment did not go through: back to the plans, or to the payments list. */
@Composable
internal fun PaymentFailedRouteContent(navController: NavHostController) {
    PaymentSupport.showPaymentResult(
        title = StringResources.localize("Оплата не прошла"),
        subtitle = StringResources.localize("Платёж не подтверждён. Если деньги списались, проверьте платежи или напишите в поддержку."),
        isSuccess = false,
        buttonText = StringResources.localize("Вернуться к тарифам"),
        onButtonClick = { navController.navigate("plans") },
        secondaryButtonText = StringResources.localize("Платежи"),
        onSecondaryClick = { navController.navigate("payment_history") },
    )
}
