/*
 * Shows a short prompt asking the user to allow installs from this app, followed by a full-width
 * button that calls onClick. The column pads its contents 12dp, spaces them 8dp apart and aligns
 * them to the start.
 */
package app.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.AppColors

@Composable
private fun PermissionHintContent(
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The text uses the theme's onSurface colour and bodySmall style, so it follows the
        // current colour scheme.
        Text(
            text = StringResources.localize("Разрешите установку из этого приложения, чтобы продолжить."),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
        // The button's inner row comes from the shared ChipLambdas.permissionButtonContent lambda,
        // so its label and icon are changed there, not here.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.buttonContainer),
            content =  ChipLambdas.permissionButtonContent
        )
    }
}
