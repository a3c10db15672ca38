/*
 * Draws a row button's content: a send icon with no content description, followed by the label.
 */
package auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class AuthSocialButtonContent(
    val label: String,
) : RowContent {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.Send,
            contentDescription = null,
        )
        // The leading space in the string separates the label from the icon without a Spacer.
        Text(text = " $label")
    }
}
