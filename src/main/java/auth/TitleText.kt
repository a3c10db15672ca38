package auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** A button or list title; a null title draws an empty text. */
@Composable
fun TitleText(text: String?, kind: Int = 0) {
    Text(text.orEmpty())
}
