/*
 * Declares a single release() operation that, unlike SemaphoreOps, takes no owner.
 */
package app.sync

interface Releasable {
    fun release()
}
