/*
 * Draws a cloud-download icon and a bold label: update when update is true, download-and-install
 * otherwise.
 */
package app.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
private fun RowScope.UpdateButtonContent(update: Boolean) {
    Icon(Icons.Outlined.CloudDownload, contentDescription = null)
    // Unlike DownloadButtonContent, this label ignores APK size.
    Text("  ${if(update) StringResources.localize("Обновить") else StringResources.localize("Скачать и установить")}", fontWeight = FontWeight.Bold)
}
