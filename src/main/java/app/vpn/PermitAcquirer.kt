/*
 * Bounds concurrent acquisitions with a semaphore. Each acquire suspends until it gets a permit,
 * then runs a bound task inside an interruptible block on an empty context. The permit is released
 * in finally, whether the block returns or throws.
 */
package app.vpn

import app.context.EmptyContext
import app.coroutines.CoroutineBuilders
import app.coroutines.InterruptibleBlock
import app.lambdas.BoundTask
import app.request.RequestContext
import app.sync.PermitSemaphore

class PermitAcquirer(
    val store: ResourceHandle,
    val scope: RequestContext,
    val semaphore: PermitSemaphore,
    val owner: AcquirePolicy,
) : Acquirer {
    override suspend fun acquire(): AcquireResult {
        semaphore.acquire()
        // The permit is held while the bound task runs in an interruptible block.
        try {
            return CoroutineBuilders.withContext(
                EmptyContext.INSTANCE,
                InterruptibleBlock(BoundTask(this, 2), null),
            ) as AcquireResult
        } finally {
            semaphore.release()
        }
    }
}
