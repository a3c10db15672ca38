/*
 * Renders a card shown as a lazy list item when there are no servers to show. The card holds a
 * title, a hint whose text depends on the search query, and a sync button that passes each click
 * to the caller's onRefreshClick. The item only reads searchQuery and never changes it.
 */
package app.servers2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import localization.StringResources
import designsystem.Components

/**
 * Элемент списка для состояния пустого результата.
 */
@Composable
fun LazyItemScope.ServersEmptyItem(
    onRefreshClick: () -> Unit,
    searchQuery: MutableState<String>,
) {
    Components.DragonCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            StringResources.localize("Серверы не найдены"),
            style = MaterialTheme.typography.titleMedium,
        )
        // The hint reads searchQuery.value, so it updates whenever the query changes. A blank
        // query, including one that is only spaces, points the user to syncing. Any other query,
        // such as "de", suggests changing the search.
        Text(
            text =
                StringResources.localize(
                    if (searchQuery.value.isBlank()) {
                        "Список появится после синхронизации с сервером."
                    } else {
                        "Попробуйте изменить поиск."
                    },
                ),
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Each click calls onRefreshClick directly, so what the sync does is up to the caller.
        Button(
            onClick = onRefreshClick,
            modifier = Modifier.padding(top = 12.dp),
        ) {
            Text(StringResources.localize("Синхронизировать"))
        }
    }
}
