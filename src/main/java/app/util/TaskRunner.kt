/*
 * Holds one backing object in value, chosen by the constructor: a data format, a timed pool, a
 * set, a concurrent map, a text-view helper, an edit-text helper or a thread pool. execute and
 * lookup cast value to one specific type. They only work on instances built by the matching
 * constructor and throw ClassCastException otherwise.
 */
package app.util

import android.widget.EditText
import android.widget.TextView
import app.route.TimedPool
import descriptors.TypeDescriptor
import format.DataFormat
import json.CacheKey
import tasks.SerializersCache
import tasks.TaskScheduler
import threads.WorkerThreadFactory
import widget.EditTextHelper
import work.TaskRunnable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// The backing object held in [value] depends on the constructor used.
class TaskRunner : SerializersCache {
    val value: Any

    constructor(format: DataFormat) {
        value = format
    }

    constructor(kind: Int) {
        // Kind 4 gives a TimedPool and kind 6 a LinkedHashSet. Any other kind, for example 0,
        // gives the concurrent map that lookup reads.
        value = when (kind) {
            4 -> TimedPool(TaskScheduler.instance, TimeUnit.MINUTES)
            6 -> LinkedHashSet<Any>()
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    }

    constructor(view: TextView) {
        value = TextViewHelper(view)
    }

    constructor(text: EditText) {
        value = EditTextHelper(text)
    }

    constructor(threadFactory: WorkerThreadFactory) {
        // With zero core threads, no practical upper bound and a SynchronousQueue, each task goes
        // to an idle thread or a new one, and idle threads exit after 60 seconds.
        value = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    fun execute(runnable: TaskRunnable) {
        (value as ThreadPoolExecutor).execute(runnable)
    }

    @Suppress("UNCHECKED_CAST")
    fun lookup(descriptor: TypeDescriptor, key: CacheKey?): Any? {
        // The lookup has two levels, first by descriptor and then by key. A descriptor with no
        // entry returns null without reading the key.
        val map = (value as ConcurrentHashMap<TypeDescriptor, Map<CacheKey?, Any>>)[descriptor]
        return map?.get(key)
    }
}
