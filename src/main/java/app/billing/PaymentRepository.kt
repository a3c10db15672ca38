package app.billing

import ru.zalsarel.dragonvpn.domain.models.Payment
import ru.zalsarel.dragonvpn.domain.models.PaymentSession

/** Payments by link and their status; billing.PaymentGateway serves it. */
interface PaymentRepository {
    suspend fun createSession(planCode: String, provider: String): PaymentSession
    suspend fun syncPayment(paymentId: String)
    suspend fun getPayment(paymentId: String): Payment
    suspend fun getPayments(): List<Payment>
}
