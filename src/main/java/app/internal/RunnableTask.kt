/*
 * A single Runnable that picks one of twelve jobs by `kind`, taking its inputs from `first` and
 * `second`. The jobs bridge a future into a coroutine completion, resume a completion on a
 * dispatcher, deliver a retrieved typeface, and run continuation and listener callbacks on the
 * Play Services Tasks types. They also drain a bounded dispatcher's queue in batches and deliver a
 * background loader's result. `first` is mutable so that the draining case can move on to the next
 * queued task and re-dispatch this same instance. Each kind must be constructed with values of the
 * types its branch casts to.
 */
package app.internal

import android.graphics.Typeface
import app.concurrent.CancellableFuture
import app.core.LinkItem
import app.coroutines.CancellableCompletion
import app.coroutines.CoroutineExceptions
import app.coroutines.TaskDispatcher
import app.coroutines.android.HandlerDispatcher
import app.coroutines.context.EmptyContext
import app.coroutines.internal.BoundedDispatcher
import app.loader.BackgroundTask
import app.state.DispatchHolder
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.a_2
import com.google.android.gms.tasks.b_2
import com.google.android.gms.tasks.c_2
import com.google.android.gms.tasks.d_2
import com.google.android.gms.tasks.e_2
import com.google.android.gms.tasks.g_2
import com.google.android.gms.tasks.h_2
import com.google.android.gms.tasks.i_2
import com.google.android.gms.tasks.k_2
import com.google.android.gms.tasks.n_2
import com.google.android.gms.tasks.r_2
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class RunnableTask(
    @JvmField val kind: Int,
    @JvmField var first: Any?,
    @JvmField val second: Any?,
) : Runnable {

    // Same task with the two values passed in the opposite order.
    constructor(kind: Int, second: Any?, flag: Boolean, first: Any?) : this(kind, first, second)

    override fun run() {
        when (kind) {
            0 -> {
                val result = first as CancellableFuture<*>
                @Suppress("UNCHECKED_CAST")
                val completion = second as CancellableCompletion<Any?>
                // A cancelled future cancels the completion and its value is never read.
                if (result.isCancelled) {
                    completion.cancel(null)
                    return
                }
                try {
                    // An ExecutionException is unwrapped, and its cause, asserted non-null by !!,
                    // resumes the completion as a failure. Any other exception from the read
                    // propagates out of run.
                    completion.resumeWith(Result.success(FutureSupport.getUninterruptibly(result)))
                } catch (e: ExecutionException) {
                    completion.resumeWith(Result.failure(e.cause!!))
                }
            }
            1 -> {
                val dispatcher = first as TaskDispatcher
                val completion = second as CancellableCompletion<*>
                completion.resumeUndispatched(dispatcher)
            }
            2 -> {
                // Nothing is delivered when the holder's value is null.
                val dispatchOnLoadResource = first as DispatchHolder
                (dispatchOnLoadResource.value as LinkItem?)?.onFontRetrieved(second as Typeface)
            }
            3 -> {
                val call = first as androidx.core.provider.g_2
                val task = second
                call.a(task)
            }
            4 -> {
                val dispatcher = first as HandlerDispatcher
                val completion = second as CancellableCompletion<*>
                // This works the same as kind 1 and differs only in the dispatcher type cast.
                completion.resumeUndispatched(dispatcher)
            }
            5 -> {
                val task = first as i_2
                val taskCompletionSource = second as n_2
                // When the task's d flag is true, j() is called on the dependent task and the
                // continuation is never run.
                if ((task as r_2).d) {
                    (taskCompletionSource.d as r_2).j()
                    return
                }
                val then: Any?
                try {
                    // A g_2 that wraps an Exception is unwrapped, so h receives the cause; any
                    // other Exception reaches h unchanged. Only a normal return reaches i.
                    then = (taskCompletionSource.c as a_2).then(task)
                } catch (e: g_2) {
                    if (e.cause is Exception)
                        (taskCompletionSource.d as r_2).h(e.cause as Exception)
                    else
                        (taskCompletionSource.d as r_2).h(e)
                    return
                } catch (e: Exception) {
                    (taskCompletionSource.d as r_2).h(e)
                    return
                }
                (taskCompletionSource.d as r_2).i(then)
            }
            6 -> {
                val task = first
                val taskCompletionSource = second as n_2
                // Kinds 6 to 8 read the listener and call it while holding the lock object from c,
                // so the read and the call cannot interleave with other code that locks it. A null
                // listener means nothing is called.
                synchronized(taskCompletionSource.c) {
                    val onCompleteListener = taskCompletionSource.d as c_2?
                    onCompleteListener?.onComplete(task as i_2)
                    return
                }
            }
            7 -> {
                val task = first
                val taskCompletionSource = second as n_2
                synchronized(taskCompletionSource.c) {
                    val onFailureListener = taskCompletionSource.d as d_2?
                    onFailureListener?.e(Preconditions.checkNotNull((task as i_2).c()))
                    return
                }
            }
            8 -> {
                val task = first
                val taskCompletionSource = second as n_2
                synchronized(taskCompletionSource.c) {
                    val onSuccessListener = taskCompletionSource.d as e_2?
                    onSuccessListener?.c((task as i_2).d())
                    return
                }
            }
            9 -> {
                val taskCompletionSource = second as n_2
                val then: i_2?
                try {
                    // Failures are routed as in kind 5, except that a CancellationException calls
                    // b() instead of e. The continuation must return a further task, which is then
                    // chained below.
                    then = (taskCompletionSource.c as h_2).then((first as i_2).d())
                } catch (e: g_2) {
                    if (e.cause is Exception)
                        taskCompletionSource.e(e.cause as Exception)
                    else
                        taskCompletionSource.e(e)
                    return
                } catch (e: CancellationException) {
                    taskCompletionSource.b()
                    return
                } catch (e: Exception) {
                    taskCompletionSource.e(e)
                    return
                }
                if (then == null)
                    // A continuation that returns null counts as a failure, not as a success with
                    // a null value.
                    taskCompletionSource.e(NullPointerException("Continuation returned null"))
                else {
                    val executor = k_2.b
                    // The completion source is attached to the returned task with the executor
                    // from k_2.b, through both b and a. It is also wrapped in an n_2 and added to
                    // the task's b before l() is called.
                    then.b(executor, taskCompletionSource)
                    then.a(executor, taskCompletionSource)
                    val taskImpl = then as r_2
                    taskImpl.b.a(n_2(executor, taskCompletionSource as b_2))
                    taskImpl.l()
                }
            }
            10 -> {
                val taskJob = second as BoundedDispatcher
                var duration = 0
                // Run queued tasks inline; after 16 of them, hand back to the dispatcher if it needs a dispatch.
                do {
                    // A throwing task is reported to the coroutine exception handler with an empty
                    // context, and draining goes on, so one failure does not stop the queue.
                    try {
                        (first as Runnable).run()
                    } catch (e: Throwable) {
                        CoroutineExceptions.handle(EmptyContext.instance, e)
                    }
                    // An empty queue ends the run with no further dispatch.
                    val task = taskJob.nextTask() ?: return
                    first = task
                } while (++duration < 16 || !taskJob.dispatcher.isDispatchNeeded(taskJob))
                // The next task is already stored in first, so it runs first when this instance
                // executes again.
                taskJob.dispatcher.dispatch(taskJob, this)
            }
            else -> {
                val task = second as BackgroundTask
                val result = first
                // Cancellation is checked at delivery time, so a result that arrives after a
                // cancel request goes to dispatchOnCancelled.
                if (task.cancelled.get()) {
                    task.loader.dispatchOnCancelled(task, result)
                } else {
                    task.loader.dispatchOnLoadComplete(task, result)
                }
                // The status becomes 3 after either callback.
                task.status = 3
            }
        }
    }
}
