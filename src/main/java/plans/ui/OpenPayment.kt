/*
 * Event asking the screen to open a newly created payment session.
 */
package plans.ui

import ru.zalsarel.dragonvpn.domain.models.PaymentSession

internal data class OpenPayment(
    val session: PaymentSession
) : PaymentEvent
