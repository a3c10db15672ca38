/*
 * Lays out the body of a dashboard tile: a tinted badge with a title and subtitle on one row, then
 * a caption beneath it. As a ColumnScope extension it emits two siblings, the row and the caption,
 * straight into the caller's column instead of wrapping them. Every text is clamped with an
 * ellipsis, so long strings cannot make the tile grow.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import designsystem.AppColors

@Composable
fun ColumnScope.CabinetTileContent(caption: String, badge: String, title: String, subtitle: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Surface(shape = RoundedCornerShape(16.dp), color = AppColors.accent.copy(alpha = .12f)) {
            Text(badge, Modifier.padding(horizontal = 10.dp, vertical = 8.dp), style = MaterialTheme.typography.titleLarge)
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) lets the text column shrink to the width left after the badge, so the
        // ellipsis limits below take effect.
        Column(Modifier.weight(1f)) {
            // The title may wrap to two lines, while the subtitle is held to one.
            Text(title, fontWeight = FontWeight.Black, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(subtitle, color = AppColors.accent, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
    // The caption sits outside the row and spans the full tile width. It is capped at two lines,
    // and the top padding sets it apart from the badge row.
    Text(caption, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 12.dp))
}
