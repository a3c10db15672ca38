/*
 * Event carrying the payment id of a verified purchase or restore.
 */
package plans.ui

internal data class PaymentVerified(
    val paymentId: String
) : PaymentEvent
