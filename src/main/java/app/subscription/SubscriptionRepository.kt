/*
 * Implements PlansRepository by calling ApiService and mapping its network responses into domain
 * Subscription and Plan models.
 */
package app.subscription

import app.billing.PlansRepository
import ru.zalsarel.dragonvpn.core.network.ApiService
import ru.zalsarel.dragonvpn.domain.models.Plan
import ru.zalsarel.dragonvpn.domain.models.Subscription

class SubscriptionRepository(
    val api: ApiService,
) : PlansRepository {
    
    override suspend fun fetchSubscription(): Subscription? {
        val response = api.getSubscription()
        // If the response carries no subscription, the result is null, not an error.
        return response.subscription?.toDomain()
    }
    
    override suspend fun fetchPlans(): List<Plan> {
        val response = api.getPlans()
        // An empty plans list gives an empty result.
        return response.plans.map { it.toDomain() }
    }
}
