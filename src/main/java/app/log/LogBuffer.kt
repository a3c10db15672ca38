package app.log

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * The app's recent log lines (Logger2 keeps the newest 500), read by the diagnostics report.
 * Writers and readers synchronize on [lock].
 */
object LogBuffer {
    @JvmField
    val lines = ConcurrentLinkedDeque<String>()

    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    val lock: Any get() = this
}
