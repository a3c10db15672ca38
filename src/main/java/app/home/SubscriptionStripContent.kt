/*
 * Draws a one-row subscription strip. On the left is a status line over a second line, and on the
 * right is a pill button that calls onClick. The caller supplies all data. hasDaysLeft switches
 * the second line between a days-left count and a choose-plan prompt, and switches the button
 * label between renew and buy.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import localization.StringResources
import designsystem.AppColors

@Composable
internal fun SubscriptionStripContent(
    onClick: () -> Unit,
    status: String?,
    hasDaysLeft: Boolean,
    daysLeft: Int
) {
    Row(
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the button leaves, so a long status
        // ellipsizes instead of pushing the button out.
        Column(modifier = Modifier.weight(1f)) {
            // A null status falls back to the localized not-activated text, and maxLines 1 keeps
            // the strip a single line high.
            Text(
                text = status ?: StringResources.localize("Подписка не активирована"),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Negative daysLeft is clamped only for display, so -2 shows 0. The warning colour
            // uses the raw value, so 3, 0 and -2 all turn it orange-warning while 4 does not.
            Text(
                text = if (hasDaysLeft) StringResources.localize("Осталось: %s дн.", daysLeft.coerceAtLeast(0)) else StringResources.localize("Выберите тариф"),
                style = MaterialTheme.typography.bodySmall,
                color = if (hasDaysLeft && daysLeft <= 3) AppColors.warning else MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Button(
            onClick = onClick,
            shape = RoundedCornerShape(999.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            contentPadding = ButtonDefaults.ContentPadding
        ) {
            Text(StringResources.localize(if (hasDaysLeft) "Продлить" else "Купить"), color = Color(0xFF180F05), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        }
    }
}
