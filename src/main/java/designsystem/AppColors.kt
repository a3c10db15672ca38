/*
 * The colours are ARGB constants; several roles share a value.
 */
package designsystem

import androidx.compose.ui.graphics.Color

/** The app's palette: one colour for each role the screens give it. */
object AppColors {
    val primary = Color(0xFF2E6BE6)
    val secondary = Color(0xFF5B6B8C)
    val tertiary = Color(0xFF7A4FD6)
    val accent = Color(0xFF1F8FFF)
    /**
     * The same colour as accent with alpha 0x33, about 20% opacity.
     */
    val accentGlow = Color(0x331F8FFF)
    val highlight = Color(0xFFFFC940)
    val success = Color(0xFF2EA043)
    val warning = Color(0xFFD98E04)
    val error = Color(0xFFD93F3F)
    val danger = Color(0xFFB3261E)
    /**
     * The same value as danger.
     */
    val errorText = Color(0xFFB3261E)
    val neutral = Color(0xFF8A8F99)
    val inactive = Color(0xFFB0B4BC)
    val title = Color(0xFFF2F4F8)
    val statusText = Color(0xFFB4BAC6)
    /**
     * The same value as accent.
     */
    val selected = Color(0xFF1F8FFF)
    val border = Color(0xFFD5D9E0)
    /**
     * The same value as primary.
     */
    val buttonContainer = Color(0xFF2E6BE6)
    val favoriteColor = Color(0xFFF5B301)
    val lockdown = Color(0xFF8E44AD)
    val autoReconnect = Color(0xFF0E9F8E)
}
