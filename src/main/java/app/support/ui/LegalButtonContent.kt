package app.support.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The label of a legal-document button. */
@Composable
fun LegalButtonContent(text: String) {
    Text(text)
}
