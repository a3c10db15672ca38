/*
 * Runs a periodic background update check through WorkManager. The worker fetches UpdateChecker
 * from Koin's root scope and forces a repository sync. Any thrown exception, or a failure result
 * unwrapped by getOrThrow, becomes Result.retry, so WorkManager runs it again later.
 */
package ru.zalsarel.dragonvpn.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import app.update.UpdateChecker

/**
 * Background check for a newer Android release via [UpdateChecker].
 */
class UpdateCheckWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    @OptIn(KoinInternalApi::class)
    override suspend fun doWork(): Result {
        return runCatching {
            // WorkManager builds the worker from only a Context and parameters, so the dependency
            // comes from the global Koin root scope.
            val checker = GlobalContext.get().scopeRegistry.rootScope.get<UpdateChecker>()
            checker.syncRepository(force = true).getOrThrow()
            Result.success()
        }.getOrElse { Result.retry() }
    }

    companion object {
        private const val WORK_NAME = "dragon_update_check"

        /** Checks twice a day; an update found is announced by UpdateChecker's notification. */
        fun schedule(context: Context) {
            // KEEP leaves an already enqueued request untouched, so calling schedule on every
            // start does not restart the 12-hour period.
            val request = PeriodicWorkRequestBuilder<UpdateCheckWorker>(12, TimeUnit.HOURS).build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
