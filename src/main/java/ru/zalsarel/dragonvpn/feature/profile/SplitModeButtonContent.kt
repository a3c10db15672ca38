/*
 * Gives the row content for a split-mode button: a single line of label text colored by whether
 * the mode is selected.
 */
package ru.zalsarel.dragonvpn.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import designsystem.AppColors

class SplitModeButtonContent(
    val selected: Boolean,
    val label: String,
) {
    /**
     * Selected uses AppColors.selected, otherwise onSurfaceVariant; long labels are cut with an
     * ellipsis.
     */
    @Composable
    operator fun invoke(): @Composable RowScope.() -> Unit = {
        Text(
            text = label,
            color = if (selected) AppColors.selected else MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
