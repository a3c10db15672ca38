/*
 * Draws the top of the profile list. It shows a button first, then a bold headline title and a
 * muted subtitle beneath it.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ProfileHeaderItem(
    onClick: () -> Unit,
    title: String,
    subtitle: String
) = Column {
    // The button is given an empty content slot, so it draws only its outline and reacts to taps
    // through onClick.
    OutlinedButton(onClick = onClick, content = {})
    // The top padding of 16dp spaces the title from the button. The subtitle then uses only 4dp,
    // so it sits tight under the title.
    Text(
        text = title,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Black,
        modifier = Modifier.padding(top = 16.dp)
    )
    Text(
        text = subtitle,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(top = 4.dp)
    )
}
