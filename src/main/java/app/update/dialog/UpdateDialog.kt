package app.update.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.update.UpdateDialogContent2
import app.update.UpdateUiState
import localization.StringResources

/**
 * The update dialog over the app. A required update (or one below the minimum version) can't be
 * dismissed: back and outside taps are ignored and the content offers no "later".
 */
@Composable
internal fun UpdateDialog(
    ui: UpdateUiState,
    onInstall: () -> Unit,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    onOpenDownloadPage: () -> Unit,
    onResume: () -> Unit,
) {
    // Coming back from the settings, the install permission is read again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { onResume() }
    val info = ui.info
    val mandatory = info != null &&
        (info.required || (info.minSupportedVersionCode > 0 && info.currentVersionCode < info.minSupportedVersionCode))
    val title = if (mandatory) {
        StringResources.localize("\u0422\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435")
    } else {
        StringResources.localize("\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435")
    }
    Dialog(
        onDismissRequest = { if (!mandatory) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !mandatory,
            dismissOnClickOutside = !mandatory,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // UpdateDialogContent2 renames on the way: onInstall is "later", onDownload the primary
        // button, onDismiss the install button, onCancel the install-permission hint. The hint runs
        // the install, which opens the unknown-sources settings while the permission is missing.
        // The content has no place for onOpenDownloadPage.
        UpdateDialogContent2(
            versionInfo = info,
            isUpdate = mandatory,
            state = ui,
            message = title,
            onCancel = onInstall,
            onInstall = onDismiss,
            onDownload = onDownload,
            onDismiss = onInstall,
        )
    }
}
