package ru.zalsarel.dragonvpn.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.context.GlobalContext
import app.update.UpdateChecker

/**
 * Background check for a newer Android release via [UpdateChecker].
 */
class UpdateCheckWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return runCatching {
            // Resolved from Koin's root scope because WorkManager constructs the worker itself.
            val checker = GlobalContext.get().scopeRegistry.rootScope.get<UpdateChecker>()
            // getOrThrow turns a failed sync result into an exception, so it is reported as retry.
            checker.syncRepository(force = true).getOrThrow()
            Result.success()
        }.getOrElse { Result.retry() }
    }
}
