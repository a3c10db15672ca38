/*
 * Checks one payment by id and reports the result through Compose state holders. A blank id, a
 * failed payment read or any status other than Succeeded clears loading and sets an error message.
 * A succeeded payment then triggers an account refresh, which sets successState or failureState.
 * Loading is set to false on every return path.
 */
package payment

import androidx.compose.runtime.MutableState
import errors.describe
import localization.StringResources
import data.PaymentRepository
import data.VpnRepository
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus
import util.formatLocalized
import util.label
import util.setStateValue

suspend fun PaymentCheckCoroutine(
    paymentId: String,
    loadingState: MutableState<Boolean?>,
    errorState: MutableState<String?>,
    paymentRepository: PaymentRepository,
    accountRepository: VpnRepository,
    successState: MutableState<Boolean>,
    failureState: MutableState<Boolean>
) {
    // Returns before any repository call, so an empty or whitespace-only id makes no request.
    if (paymentId.isBlank()) {
        loadingState.setStateValue(false)
        errorState.value = StringResources.localize("ID платежа не указан")
        return
    }

    // The inner runCatching swallows refresh errors, so brt fails only when getPayment throws.
    var brt = runCatching {
        // A failed refresh is ignored; the payment is read either way
        runCatching { paymentRepository.refreshPayment(paymentId) }
        paymentRepository.getPayment(paymentId)
    }
    brt.onFailure {
        loadingState.setStateValue(false)
        errorState.value = "Не удалось проверить платёж: %s".formatLocalized(it.describe())
        return
    }

    // This cannot throw, because the failure branch above has already returned.
    val payment = brt.getOrThrow()
    if (payment.status != PaymentStatus.Succeeded) {
        loadingState.setStateValue(false)
        errorState.value =
            "Платёж не подтверждён: %s".formatLocalized(payment.status.label())
        return
    }

    val accountRefreshResult = runCatching { accountRepository.refreshAccount() }
    loadingState.setStateValue(false)
    // The payment has already succeeded here, so a failed account refresh raises failureState
    // instead of setting an error message.
    if (accountRefreshResult.isFailure) {
        failureState.value = true
    } else {
        successState.value = true
    }
}
