package app.log

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app log: [logger] forwards each call to every registered logger in [loggers], which by
 * default holds the one that writes the log buffer.
 */
object AppLogHolder {
    @JvmField
    val loggers: MutableList<Logger2> = CopyOnWriteArrayList(listOf(Logger2(1)))

    @JvmField
    val logger = Logger2(0)

    val log: Logger2 get() = logger

    fun info(message: String?, vararg args: Any?) = logger.info(message, *args)

    fun warn(message: String?, vararg args: Any?) = logger.warn(message, *args)

    fun error(throwable: Throwable?, message: String?, vararg args: Any?) = logger.error(throwable, message, *args)
}
