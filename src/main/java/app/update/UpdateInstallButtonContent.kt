package app.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import localization.StringResources

/**
 * Контент кнопки установки в диалоге обновления.
 */
val UpdateInstallButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Outlined.CloudDownload,
        contentDescription = null
    )
    Text(
        text = "  " + StringResources.localize("Установить"),
        fontWeight = FontWeight.Bold
    )
}
