/*
 * Lays out one feature card inside a column: the pair's first value becomes a titleMedium heading
 * and each string in its second value follows as a muted line.
 */
package vpn.content

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class FeatureListCardContent(
  // card title paired with its lines
  private val card: Pair<String, List<String>>,
) {
  @Composable
  fun ColumnScope.Content() {
    Text(text = card.first, style = MaterialTheme.typography.titleMedium)
    // An empty list shows only the title; each line has 8dp of top padding.
    card.second.forEach { item ->
      Text(text = item, modifier = Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
  }
}
