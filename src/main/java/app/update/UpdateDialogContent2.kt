/*
 * Wraps UpdateDialogContent in a large-shaped surface with tonal elevation and a faint border. The
 * surface is padded 24dp on each side and is given a 460dp width limit. It adds no logic of its
 * own and hands every argument straight through under UpdateDialogContent's parameter names.
 */
package app.update

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import designsystem.AppColors
import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo

@Composable
internal fun UpdateDialogContent2(
    versionInfo: AppVersionInfo?,
    isUpdate: Boolean,
    state: UpdateUiState,
    message: String?,
    onCancel: () -> Unit,
    onInstall: () -> Unit,
    onDownload: () -> Unit,
    onDismiss: () -> Unit,
){
    Surface(
        modifier = Modifier.fillMaxWidth().widthIn(max = 460.dp).padding(horizontal = 24.dp),
        shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 8.dp,
        border = BorderStroke(1.dp, AppColors.border.copy(alpha = 0.35f))
    ) {
        // The callbacks are renamed on the way: isUpdate becomes mandatory, onInstall becomes
        // onLater, onDownload becomes onPrimary, and onDismiss becomes onRetry.
        UpdateDialogContent(
            versionInfo = versionInfo,
            mandatory = isUpdate,
            state = state,
            title = message.orEmpty(),
            onCancel = onCancel,
            onLater = onInstall,
            onPrimary = onDownload,
            onRetry = onDismiss
        )
    }
}
