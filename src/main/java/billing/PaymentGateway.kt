package billing

import java.util.Locale

import app.billing.PaymentRepository

import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.core.network.CreatePaymentRequestDto
import ru.zalsarel.dragonvpn.domain.models.Payment
import ru.zalsarel.dragonvpn.domain.models.PaymentSession

/** Normalized payment boundary for the current YooKassa web-payment channel. */
class PaymentGateway(
    private val api: ApiService,
) : PaymentRepository {
    override suspend fun createSession(
        planCode: String,
        provider: String,
    ): PaymentSession {
        // Trimming and lowercasing with Locale.ROOT lets " YooKassa " pass the check; any other
        // provider throws IllegalStateException before a network call is made.
        val normalizedProvider = provider.trim().lowercase(Locale.ROOT)
        check(normalizedProvider == "yookassa") {
            "Покупка через этот канал временно недоступна."
        }
        return api
            .createPayment(CreatePaymentRequestDto(planCode = planCode, provider = normalizedProvider))
            .toDomain()
    }

    override suspend fun syncPayment(paymentId: String) {
        api.acknowledgePayment(paymentId)
    }

    override suspend fun getPayment(paymentId: String): Payment {
        // The single-payment response wraps the payment in a payment field, and only that field is
        // converted.
        return api.getPayment(paymentId).payment.toDomain()
    }

    override suspend fun getPayments(): List<Payment> {
        // Each payment DTO maps to one domain Payment; an empty list yields an empty list.
        return api.getPayments().payments.map { it.toDomain() }
    }
}
