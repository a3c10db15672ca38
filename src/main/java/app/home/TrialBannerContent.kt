/*
 * Draws a trial offer card with a title, a line about three free days for new users and a
 * full-width activation button. The caller owns the activating flag and must reset it once
 * activation finishes, or the button stays disabled.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import localization.StringResources
import designsystem.AppColors

@Composable
internal fun TrialBannerContent(
    activating: Boolean,
    onActivate: () -> Unit
) {
    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(StringResources.localize("🎁 Подарок новому клиенту"), color = AppColors.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(
            StringResources.localize("3 дня Nimbus Guard бесплатно — только для новых пользователей"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // While activating is true the button is disabled, so a second tap cannot call onActivate
        // again during an activation.
        Button(
            onClick = onActivate,
            enabled = !activating,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(999.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary)
        ) {
            // The label is picked before localizing, so each state's whole phrase is localized as
            // its own string. Its text colour is the same fixed 0xFF180F05 used on the
            // subscription strip's button.
            Text(
                StringResources.localize(if (activating) "Активируем..." else "Активировать 3 дня бесплатно"),
                color = Color(0xFF180F05),
                fontWeight = FontWeight.Bold
            )
        }
    }
}
