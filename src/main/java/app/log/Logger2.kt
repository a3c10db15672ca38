/*
 * Formats a message, with optional printf-style arguments and a throwable's stack trace, and
 * appends it to the shared LogBuffer with a timestamp, a level letter and a tag. The level methods
 * either pass the call on to AppLogHolder.loggers or call log directly, and log is where all
 * filtering and buffering happen. A per-thread tag is consumed by the next log call on that
 * thread. Each append holds the LogBuffer lock, so lines from different threads never interleave
 * and the size cap is applied under the same lock.
 */
package app.log

import android.util.Log
import app.payment.util.PaymentSupport
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

// Kind 0 forwards every call to all registered loggers; any other kind writes to the log buffer.
class Logger2(@JvmField val kind: Int) {
    /**
     * This is a per-thread, one-shot tag: log reads it and then clears it, so it applies only to
     * the next line that thread writes.
     */
    @JvmField
    val tag = ThreadLocal<String?>()

    fun setTag(tag: String?) {
        // The tag is set on each registered logger, not on this instance's own field, and only for
        // the calling thread.
        for (appLog in AppLogHolder.loggers) {
            appLog.tag.set(tag)
        }
    }

    fun debug(message: String?, vararg args: Any?) {
        if (kind == 0) {
            for (appLog in AppLogHolder.loggers) {
                appLog.debug(message, *args)
            }
            return
        }
        // DEBUG falls below the INFO threshold in log, so on a non-zero kind a debug message is
        // formatted and then dropped.
        log(Log.DEBUG, null, message, *args)
    }

    fun info(message: String?, vararg args: Any?) {
        if (kind == 0) {
            for (appLog in AppLogHolder.loggers) {
                appLog.info(message, *args)
            }
            return
        }
        log(Log.INFO, null, message, *args)
    }

    fun warn(throwable: Throwable?, message: String?, vararg args: Any?) {
        if (kind == 0) {
            for (appLog in AppLogHolder.loggers) {
                appLog.warn(throwable, message, *args)
            }
            return
        }
        log(Log.WARN, throwable, message, *args)
    }

    fun warn(message: String?, vararg args: Any?) {
        if (kind == 0) {
            for (appLog in AppLogHolder.loggers) {
                appLog.warn(message, *args)
            }
            return
        }
        log(Log.WARN, null, message, *args)
    }

    fun error(throwable: Throwable?, message: String?, vararg args: Any?) {
        if (kind == 0) {
            for (appLog in AppLogHolder.loggers) {
                appLog.error(throwable, message, *args)
            }
            return
        }
        log(Log.ERROR, throwable, message, *args)
    }

    fun log(priority: Int, throwable: Throwable?, message: String?, vararg args: Any?) {
        val lineTag = tag.get()
        if (lineTag != null) {
            // The tag is cleared before any of the early returns below, so it cannot carry over to
            // a later line.
            tag.remove()
        }
        val output: String
        if (!message.isNullOrEmpty()) {
            var text: String = message
            // String.format is applied only when arguments are given, so a message containing %
            // with no arguments stays literal; for example, "50% done" is kept as it is.
            if (args.isNotEmpty()) text = text.format(*args)
            if (throwable != null) {
                val stackTrace = StringWriter(256)
                PrintWriter(stackTrace, false).apply {
                    throwable.printStackTrace(this)
                    flush()
                }
                text += "\n" + stackTrace.toString()
            }
            output = text
        } else {
            // A null or empty message with no throwable writes nothing, while one with a throwable
            // uses the stack trace alone as the text.
            if (throwable == null) return
            val stackTrace = StringWriter(256)
            PrintWriter(stackTrace, false).apply {
                throwable.printStackTrace(this)
                flush()
            }
            output = stackTrace.toString()
        }
        // Calling log directly on a kind-0 instance throws AssertionError, because its public
        // methods return before reaching this point.
        if (kind == 0) throw AssertionError()
        // VERBOSE and DEBUG lines are dropped here, as are blank lines that carry no throwable.
        if (priority < Log.INFO || (output.isBlank() && throwable == null)) return
        var outputWithThrowable = output
        // The throwable's message is appended even when its stack trace is already in the text.
        if (throwable != null) outputWithThrowable += " :: ${throwable.message}"
        synchronized(LogBuffer) {
            // Redaction runs under the lock, before the timestamp, level and tag are added.
            val redacted = PaymentSupport.redactSecrets(outputWithThrowable)
            val level = when (priority) {
                Log.VERBOSE -> "V"
                Log.DEBUG -> "D"
                Log.INFO -> "I"
                Log.WARN -> "W"
                Log.ERROR -> "E"
                else -> "?"
            }
            // For example, a WARN call with no tag set produces "<date> W/Dragon: <text>".
            val line = LogBuffer.dateFormat.format(Date()) + " " + level + "/" + (lineTag ?: "Dragon") + ": " + redacted
            LogBuffer.lines.add(line)
            // Keep only the newest 500 lines.
            while (LogBuffer.lines.size > 500) {
                // pollFirst removes from the head, which relies on each line being added at the
                // tail in the order it was written.
                LogBuffer.lines.pollFirst()
            }
        }
    }
}
