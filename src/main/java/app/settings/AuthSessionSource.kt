package app.settings

/**
 * Sets the app's language; the tag is normalized to "ru" or "en" before it is stored.
 */
interface AuthSessionSource {
    suspend fun setLanguage(value: String)
}
