/*
 * Cancellation exception that carries its job and never records a stack trace. It compares equal
 * to another instance when message, job and cause are all equal.
 */
package app.coroutines

import java.util.concurrent.CancellationException

class JobCancellationException(
    message: String?,
    cause: Throwable?,
    job: CoroutineJob
) : CancellationException(message),
    CancellationSignal2 {

    /**
     * Marked transient, so the job is left out of Java serialization.
     */
    @JvmField
    @Transient
    val job: CoroutineJob

    init {
        if (cause != null) {
            this.initCause(cause)
        }
        this.job = job
    }

    override fun equals(other: Any?): Boolean {
        if (other !== this) {
            if (other is JobCancellationException) {
                if (other.message != this.message || other.job != this.job || other.cause != this.cause) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    override fun fillInStackTrace(): Throwable {
        // The empty trace avoids the cost of walking the stack each time one of these is created.
        this.setStackTrace(arrayOfNulls<StackTraceElement>(0))
        return this
    }

    override fun hashCode(): Int {
        // Combines message, job and cause with the usual 31 multiplier, which keeps it consistent
        // with equals.
        return (((this.message?.hashCode() ?: 0) * 31 + this.job.hashCode()) * 31
                + (this.cause?.hashCode() ?: 0))
    }

    override fun toString(): String {
        return super.toString() + "; job=" + this.job
    }
}
