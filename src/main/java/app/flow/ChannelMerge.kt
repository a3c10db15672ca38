/*
 * Combines several flows by their latest values: a launched coroutine per source sends
 * index-tagged values into one channel, and merge drains it into a per-index array, calling
 * transform once every source has emitted at least once. The loop returns when the last collector
 * closes the channel.
 */
package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

internal class ChannelMerge<T>(
    private val flows: Array<Flow<T>>,
    private val onAllCompleted: () -> Array<Any?>?,
    private val transform: suspend FlowCollector<T>.(Array<Any?>) -> Unit,
    private val collector: FlowCollector<T>,
) {
    suspend fun merge(scope: CoroutineScope) {
        val size = flows.size
        if (size == 0) return

        // The UNINITIALIZED fill lets a source's first value be told apart from later ones, null
        // included.
        val latest = arrayOfNulls<Any?>(size)
        latest.fill(UNINITIALIZED, 0, size)
        val channel = Channel<IndexedValue<Any?>>(size)
        val remaining = AtomicInteger(size)
        for (index in 0..<size) {
            scope.launch {
                FlowCollectorJob(
                    flows = flows,
                    index = index,
                    remaining = remaining,
                    channel = channel,
                ).run()
            }
        }
        val count = size
        val seen = ByteArray(count)
        var nonClosed = count
        // Each receive opens a new epoch; a second value from the same flow within one epoch ends the batch.
        var epoch: Byte = 0
        while (true) {
            epoch++
            var current = channel.receiveCatching().getOrNull() ?: return
            while (true) {
                val position = current.index
                val previous = latest[position]
                // The value is stored before the epoch check, so a repeated index still updates
                // latest before ending the batch; e.g. with two sources, (0,a) then (0,b) leaves
                // latest[0] as b and nonClosed at 1, so transform is skipped.
                latest[position] = current.value
                if (previous === UNINITIALIZED) {
                    --nonClosed
                }
                if (seen[position] == epoch) {
                    break
                }
                seen[position] = epoch
                current = channel.tryReceive().getOrNull() ?: break
            }
            if (nonClosed == 0) {
                val values = onAllCompleted()
                if (values == null) {
                    this.transform.invoke(collector, latest)
                } else {
                    latest.copyInto(values)
                    this.transform.invoke(collector, values)
                }
            }
        }
    }
}
