package localization

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The app's one localizer. The texts are written in the code in Russian; every screen passes them
 * through here, with the language the user picked in [currentLanguage].
 */
object StringResources {
    /** The selected UI language tag, "ru" or "en"; the root screen publishes the saved one. */
    val currentLanguage: MutableState<String> = mutableStateOf("ru")

    fun normalizeLanguage(tag: String?): String =
        if (tag.orEmpty().trim().lowercase().startsWith("en")) "en" else "ru"

    /** The text to show; `%s`-style arguments are filled in when given. */
    fun localize(text: String, vararg args: Any?): String =
        if (args.isEmpty()) text else String.format(text, *args)
}

fun localize(text: String, vararg args: Any?): String = StringResources.localize(text, *args)
