/*
 * Declares owner-keyed semaphore operations: a suspending acquire, a non-suspending tryAcquire and
 * release.
 */
package app.sync

interface SemaphoreOps {
    suspend fun acquire(owner: Any?)

    fun tryAcquire(owner: Any?): Boolean

    fun release(owner: Any?)
}
