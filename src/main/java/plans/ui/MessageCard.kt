/*
 * Renders a generic card body from text the caller supplies: the title in bold titleMedium, and
 * the message 8.dp below it in the onSurfaceVariant color, both added straight into the caller's
 * column with no localization done here.
 */
package plans.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.MessageCardContent(title: String, message: String) {
    Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight(700))
    Text(
        text = message,
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
