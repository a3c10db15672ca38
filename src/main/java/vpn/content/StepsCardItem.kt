/*
 * Renders a full-width card with a localized heading and one bullet line per entry in steps, each
 * bullet set 8 dp below the text above it.
 */
package vpn.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.DragonCard
import localization.StringResources

// Troubleshooting card shown as a LazyColumn item.
class StepsCardItem(private val steps: List<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = DragonCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            StringResources.localize("Если не подключается"),
            style = MaterialTheme.typography.titleMedium
        )
        // An empty list gives a card with only the heading, and nothing is filtered here, so blank
        // strings would still become bullets.
        steps.forEach { step ->
            Text(
                "• $step",
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
