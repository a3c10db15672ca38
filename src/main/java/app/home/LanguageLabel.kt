/*
 * Shows the language as a heavy-weight label: only "en" gives "EN", and any other value, even an
 * empty one, shows "RU".
 */
package app.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
private fun RowScope.LanguageLabel(language: String) {
    Text(text = if (language == "en") "EN" else "RU", fontWeight = FontWeight.Black)
}
