package billing

import app.billing.PlansRepository
import kotlinx.coroutines.delay
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus

/** Reads the account's subscription after a payment until the server reports it active. */
class SubscriptionManager(
    private val plansRepository: PlansRepository,
) {
    /**
     * True once the subscription is Active. When it is still not active after the last try, the
     * payment is taken as paid but not applied yet: onLocalUpdateRequired runs and false is
     * returned. A failed read counts as a try that found it inactive.
     */
    suspend fun refreshSubscriptionUntilActive(
        paymentId: String?,
        onLocalUpdateRequired: () -> Unit,
    ): Boolean {
        repeat(ATTEMPTS) { attempt ->
            val subscription = runCatching { plansRepository.fetchSubscription() }.getOrNull()
            if (subscription?.status == SubscriptionStatus.Active) {
                return true
            }
            if (attempt < ATTEMPTS - 1) delay(DELAY_MS)
        }
        onLocalUpdateRequired()
        return false
    }

    private companion object {
        const val ATTEMPTS = 5
        const val DELAY_MS = 2000L
    }
}
