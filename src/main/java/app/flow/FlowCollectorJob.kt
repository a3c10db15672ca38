/*
 * Collects one source flow into the shared channel, and through the finally block the last
 * collector to finish closes that channel, even on failure or cancellation.
 */
package app.flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.atomic.AtomicInteger

internal class FlowCollectorJob(
    private val flows: Array<out Flow<Any?>>,
    private val index: Int,
    private val remaining: AtomicInteger,
    private val channel: Channel<IndexedValue<Any?>>,
) {
    suspend fun run() {
        try {
            flows[index].collect(PlanActions(channel, index))
        } finally {
            if (remaining.decrementAndGet() == 0) channel.close()
        }
    }
}
