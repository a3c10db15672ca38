package ru.zalsarel.dragonvpn.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import app.billing.PlansRepository
import app.repository.TokenStore
import domain.VpnRepository
import ru.zalsarel.dragonvpn.domain.models.SubscriptionStatus
import java.util.concurrent.TimeUnit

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

    @OptIn(KoinInternalApi::class)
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
                vpn.syncVpn()
            }
            Result.success()
        }.getOrElse { Result.retry() }
    }

    companion object {
        const val WORK_NAME = "subscription_sync"

        /** Keeps one periodic sync enqueued; called at the app's start. */
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<SubscriptionSyncWorker>(6, TimeUnit.HOURS).build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
