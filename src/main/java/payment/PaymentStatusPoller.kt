/*
 * Polls one payment until it reaches a final status or runs out of attempts, writing each result
 * to the PaymentViewModel's state and ending through the callbacks. Each attempt syncs the payment
 * and then fetches it. A succeeded payment also triggers a VPN sync before onSuccess. An error on
 * one attempt is shown but does not stop polling.
 */
package payment

import errors.ErrorMessages
import kotlinx.coroutines.delay
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus
import app.servers.Checking
import app.servers.SelectionError
import app.servers.SelectionSuccess
import localization.StringResources

internal suspend fun PaymentViewModel.pollPaymentStatus(
    paymentId: String,
    onSuccess: () -> Unit,
    onFailed: () -> Unit,
) {
    mutableState.value = Checking
    // Up to 12 checks, 5 seconds apart
    repeat(12) {
        val payment = runCatching {
            paymentRepository.syncPayment(paymentId)
            paymentRepository.getPayment(paymentId)
        }.getOrElse {
            mutableState.value = SelectionError(ErrorMessages.userMessage(it))
            // A failed sync or fetch shows the error, waits the same 5 seconds and moves on to the
            // next attempt, which still counts toward the 12.
            return@repeat delay(5000L)
        }
        mutableState.value = SelectionSuccess(payment)
        when (payment.status) {
            PaymentStatus.Succeeded -> {
                // If the VPN sync fails, onSuccess is never called, and polling stops with a
                // localized error in the state.
                runCatching {
                    vpnRepository.syncVpn()
                }.getOrElse {
                    mutableState.value = SelectionError(
                        StringResources.localize("\u041e\u043f\u043b\u0430\u0442\u0430 \u043f\u0440\u043e\u0448\u043b\u0430, \u043e\u0431\u043d\u043e\u0432\u043b\u044f\u0435\u043c \u0434\u043e\u0441\u0442\u0443\u043f. \u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u0447\u0435\u0440\u0435\u0437 \u043c\u0438\u043d\u0443\u0442\u0443."),
                    )
                    return
                }
                onSuccess()
                return
            }

            // Failed and Cancelled end polling at once through onFailed, leaving the state as
            // SelectionSuccess holding that payment.
            PaymentStatus.Failed,
            PaymentStatus.Cancelled,
            -> {
                onFailed()
                return
            }

            else -> Unit
        }
        // Pending or any other status waits and tries again. The 12th attempt also waits, so the
        // final error appears after 12 × 5 s = 60 s of delay plus the request time.
        delay(5000L)
    }
    mutableState.value = SelectionError(
        StringResources.localize("\u041e\u043f\u043b\u0430\u0442\u0430 \u043f\u043e\u043a\u0430 \u043d\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0430. \u0415\u0441\u043b\u0438 \u0434\u0435\u043d\u044c\u0433\u0438 \u0441\u043f\u0438\u0441\u0430\u043b\u0438\u0441\u044c, \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u0443 \u043c\u0438\u043d\u0443\u0442 \u0438 \u043f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0443."),
    )
}
