package errors

import localization.StringResources

/** Turns a failure into the line shown to the user. */
object ErrorMessages {
    fun userMessage(error: Throwable?): String =
        error?.message?.takeIf { it.isNotBlank() } ?: StringResources.localize("Что-то пошло не так. Попробуйте ещё раз.")

    /** A byte count for people: "512 B", "1.5 KB", "12.3 MB". */
    fun formatBytes(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(java.util.Locale.US, "%.1f KB", bytes / 1024.0)
        else -> String.format(java.util.Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
    }
}
