package app.billing

import ru.zalsarel.dragonvpn.domain.models.Plan
import ru.zalsarel.dragonvpn.domain.models.Subscription

/** Plans for sale and the account's subscription; app.subscription.SubscriptionRepository serves it. */
interface PlansRepository {
    suspend fun fetchSubscription(): Subscription?
    suspend fun fetchPlans(): List<Plan>
}
