/*
 * Draws the server picker as a size-capped card. Its header holds a title, a subtitle chosen by
 * isSeamless, and either a spinner or a close button. Below come a search field, an optional
 * smart-server row and a lazy server list. The search text lives in the caller's MutableState: the
 * field writes it on every edit, and the same state is also passed to ServerListContent with the
 * picker result and the current selection. Taps on the smart row and on list items both go to
 * onServerClick, while onServerSelect reaches only the list.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.zalsarel.dragonvpn.domain.models.VpnServer

/**
 * Nothing here is remembered locally, so the caller's state, including searchQuery, fully decides
 * what is drawn on each recomposition.
 */
@Composable
internal fun ServerPickerSurface(
    searchQuery: MutableState<String>,
    serverPickerState: ServerSelectionResult,
    selectedServer: VpnServer?,
    selectedServerId: Long?,
    onServerClick: (VpnServer) -> Unit,
    onServerSelect: (VpnServer) -> Unit,
    isConnecting: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    isSeamless: Boolean = true
) {
    // The card fills the available width but is capped at 460dp wide and 560dp tall. On a screen
    // wider than 460dp it stays 460dp wide, and its content has to fit within 560dp.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .widthIn(max = 460.dp)
            .heightIn(max = 560.dp),
        shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 8.dp
    ) {
        // The 12dp gaps fall only between children that are actually drawn, so a missing smart row
        // leaves no empty gap.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = StringResources.localize("Сервер"),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Black
                    )
                    // With isSeamless, which is the default, the subtitle says servers switch
                    // without dropping the VPN. Otherwise it tells the user to connect the VPN
                    // first.
                    Text(
                        text = StringResources.localize(
                            if (isSeamless) {
                                "Переключение без разрыва VPN"
                            } else {
                                "Сначала подключите VPN"
                            }
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // The spinner and the close button share one slot, so while isConnecting is true
                // the header offers no way to call onDismiss.
                if (isConnecting) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                } else {
                    IconButton(
                        onClick = onDismiss,
                        content = {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    )
                }
            }

            // The field is controlled: it reads searchQuery and writes each edit back. Changing
            // searchQuery elsewhere therefore also changes the text shown here.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = {
                    Text(
                        text = StringResources.localize("Поиск сервера"),
                        style = androidx.compose.ui.text.TextStyle.Default
                    )
                },
                leadingIcon = {
                    Icon(Icons.Default.Search, contentDescription = null)
                },
                singleLine = true
            )

            // This row is drawn only when the picker result has a smart server. It gets the smart
            // source as well, and a tap goes to onServerClick just as a list item does.
            serverPickerState.smartServer?.let { smart ->
                HomeComponents.serverPickerSmartRow(
                    smart,
                    serverPickerState.smartSource,
                    onServerClick,
                    null
                )
            }

            // ServerListContent builds the list from the picker result, the search state and both
            // forms of the current selection, the object and its id. onServerSelect reaches it as
            // onServerInfo.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = ServerListContent(
                    serverList = serverPickerState,
                    selectionState = searchQuery,
                    currentServer = selectedServer,
                    currentServerId = selectedServerId,
                    onServerClick = onServerClick,
                    onServerInfo = onServerSelect
                )
            )
        }
    }
}
