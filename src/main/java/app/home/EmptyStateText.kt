/*
 * Renders the single placeholder text item that a lazy list shows when it has no servers, choosing
 * between two fixed localized messages from the current search query.
 */
package app.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import localization.StringResources
import kotlin.text.isBlank

/** Placeholder when server list is empty. */
internal class EmptyStateText(private val searchQuery: MutableState<String>) {
    /**
     * Reading searchQuery.value inside the composable makes the text recompose whenever the query
     * state changes, and a query of only whitespace counts as blank, so it takes the first branch.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
                    text = StringResources.localize(
                            if (searchQuery.value.isBlank()) {
                                "Серверы не найдены"
                            } else {
                                "Попробуйте изменить поиск."
                            },
                        ),
                    modifier = Modifier.padding(8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
    }
}
