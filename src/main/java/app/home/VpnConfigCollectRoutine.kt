/*
 * Keeps collecting the home screen's effect stream while this composable stays in composition, and
 * passes each effect to a VpnConfigCollector.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.settings.VpnRuntimeStore

@Composable
internal fun VpnConfigCollectRoutine(
    viewModel: HomeViewModel,
    runtimeStore: VpnRuntimeStore,
    context: Context,
    connector: VpnConnectionActions,
    permissionLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>,
    configState: androidx.compose.runtime.MutableState<String?>,
) {
    // Keyed on both objects, so replacing either one restarts the collection.
    LaunchedEffect(viewModel, connector) {
        viewModel.effects.collect(VpnConfigCollector(runtimeStore, context, connector, permissionLauncher, this, configState))
    }
}
