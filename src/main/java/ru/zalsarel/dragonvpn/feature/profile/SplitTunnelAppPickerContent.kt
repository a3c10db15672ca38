/*
 * Lays out the split-tunnel picker as a column: a count of all apps, a search field bound to
 * query, then either an empty-result message or the filtered list. Filtering happens outside this
 * class. The code only writes typed text into query and reads whatever list arrives in
 * onLazyColumn. A row shows as selected when its package name is in onSplit, and taps on a row go
 * to onServerSettings.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import localization.StringResources

/**
 * Content of the split-tunnel app picker dialog: the count label, the search field and the
 * filtered app list.
 */
class SplitTunnelAppPickerContent(
    private val apps: List<SplitTunnelApp>,
    private val query: MutableState<String>,
    private val onLazyColumn: List<SplitTunnelApp>,
    private val onSplit: Set<String>,
    private val onServerSettings: (SplitTunnelApp) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy((10).dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The count uses apps, the unfiltered list, so it stays the same while the query
            // narrows the rows shown.
            Text(
                text = formatLocalized("\u041d\u0430\u0439\u0434\u0435\u043d\u043e \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0439: %d", apps.size),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The field is fully controlled: it shows whatever query holds, and each edit replaces
            // that value.
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(StringResources.localize("Поиск")) },
                singleLine = true,
            )
            if (onLazyColumn.isEmpty()) {
                Text(
                    text = StringResources.localize("\u041d\u0438\u0447\u0435\u0433\u043e \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                // The height is capped at 420 dp, so a long list scrolls inside its box instead of
                // stretching the column.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = (420).dp),
                    verticalArrangement = Arrangement.spacedBy((6).dp),
                ) {
                    // Package names key the rows, so they must be unique within the filtered list,
                    // because LazyColumn rejects duplicate keys.
                    items(onLazyColumn, key = { it.packageName }) { app -> SplitTunnelAppRow(app, app.packageName in onSplit, onServerSettings) }
                }
            }
        }
    }

}
