package ru.zalsarel.dragonvpn.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.context.GlobalContext
import repository.PlansRepository
import repository.TokenStore
import repository.VpnRepository
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus

/**
 * Reconciliation between local tokens and server-side subscription state.
 *
 * Fetches the current subscription; when the server says it is Active,
 * the VPN config is force-refreshed.
 */
class SubscriptionSyncWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Any exception, whether from a Koin lookup or either repository call, becomes
        // Result.retry() so WorkManager runs the work again later. A null subscription is not an
        // error.
        return runCatching {
            // Pull deps from Koin — WorkManager creates the worker outside DI.
            val scope = GlobalContext.get().scopeRegistry.rootScope
            val tokens = scope.get<TokenStore>()
            // A missing token store entry and a blank access token both end the run as success,
            // not retry, so no network call is made.
            if (tokens.getTokens()?.accessToken.isNullOrBlank()) {
                return Result.success() // nothing to sync for anonymous user
            }
            val plans = scope.get<PlansRepository>()
            val vpn = scope.get<VpnRepository>()
            val sub = plans.fetchSubscription()
            // Only an Active status refreshes the VPN config. A null or other status still reports
            // success.
            if (sub?.status == SubscriptionStatus.Active) {
                vpn.refresh()
            }
            Result.success()
        }.getOrElse { Result.retry() }
    }
}
