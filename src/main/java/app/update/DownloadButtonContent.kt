/*
 * Draws a cloud-download icon and a bold label inside a row, choosing the label from the update
 * flag and whether a positive APK size is known.
 */
package app.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo

@Composable
fun RowScope.DownloadButtonContent(update: Boolean, versionInfo: AppVersionInfo?) {
    val apkAvailable = versionInfo != null && versionInfo.apkSize > 0
    Icon(Icons.Outlined.CloudDownload, contentDescription = null)
    // With update false, a null versionInfo or apkSize of 0 gives the plain download label, while
    // apkSize 5 gives download-and-install; update true always gives the update label.
    val primaryLabel =
        if (!update) {
            if (apkAvailable) StringResources.localize("Скачать и установить") else StringResources.localize("Скачать")
        } else StringResources.localize("Обновить")

    // The two leading spaces form the only gap between the icon and the label.
    Text("  $primaryLabel", fontWeight = FontWeight.Bold)
}
