/*
 * Renders one payment as a header row with its name and a localized status, followed by a line
 * with the amount and currency. The status text uses the theme's secondary colour only for
 * Succeeded and tertiary for every other status.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import localization.StringResources
import ru.zalsarel.dragonvpn.domain.models.Payment
import ru.zalsarel.dragonvpn.domain.models.PaymentStatus

@Composable
fun ColumnScope.PaymentRowContent(payment: Payment) {
  Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
    val planName = payment.planName
    // Falls back to the provider when the plan name is empty or whitespace only, so a planName of
    // "  " shows the provider instead.
    Text(planName.takeIf { it.isNotBlank() } ?: payment.provider, fontWeight = FontWeight.SemiBold)
    // Used as an expression without an else branch, so the compiler requires every PaymentStatus
    // value to have a label here.
    val paymentStatus = when (payment.status) {
        PaymentStatus.Succeeded -> StringResources.localize("оплачен")
        PaymentStatus.Pending -> StringResources.localize("ожидает")
        PaymentStatus.Cancelled -> StringResources.localize("отменён")
        PaymentStatus.Failed -> StringResources.localize("ошибка")
        PaymentStatus.Refunded -> StringResources.localize("возврат")
      PaymentStatus.Unknown -> StringResources.localize("неизвестно")
    }
    Text(
      paymentStatus,
      color = if (payment.status == PaymentStatus.Succeeded) {
        MaterialTheme.colorScheme.secondary
      } else {
        MaterialTheme.colorScheme.tertiary
      }
    )
  }
  // Amount and currency are joined by one space, for example 499 and RUB give "499 RUB".
  val amountText = "${payment.amount} ${payment.currency}"
  Text(amountText, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
