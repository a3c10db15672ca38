/*
 * Declares a flow that can return a flow combined with a given context, buffer capacity and
 * overflow policy.
 */
package app.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

@InternalCoroutinesApi
interface FusibleFlow<T> : Flow<T> {
    fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow,
    ): Flow<T>
}
