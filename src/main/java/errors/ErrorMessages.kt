package errors

import localization.StringResources

/** Turns a failure into the line shown to the user. */
object ErrorMessages {
    fun userMessage(error: Throwable?): String =
        error?.message?.takeIf { it.isNotBlank() } ?: StringResources.localize("Что-то пошло не так. Попробуйте ещё раз.")
}
