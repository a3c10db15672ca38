/*
 * Turns home-screen effects into VPN actions: start, stop, or a toast. A start saves the config
 * and asks for notification permission. It refuses to run when strict security is on and the
 * device check reports compromise. Otherwise it either launches the system VPN consent screen or
 * starts the connector directly. Failures from start or stop are reported through VpnState as
 * Failed.
 */
package app.home

import android.content.Context
import android.net.VpnService
import android.widget.Toast
import localization.StringResources
import app.settings.AppSettingsRepository
import app.settings.VpnRuntimeStore
import app.state.DispatchHolder
import app.vpn2.Failed
import app.vpn2.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import ru.zalsarel.dragonvpn.MainActivity

internal class VpnConfigCollector(
    private val runtimeStore: VpnRuntimeStore,
    private val context: Context,
    private val connector: VpnConnectionActions,
    private val permissionLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>,
    private val scope: CoroutineScope,
    private val configState: androidx.compose.runtime.MutableState<String?>,
) : FlowCollector<HomeEffect> {
    override suspend fun emit(value: HomeEffect) {
        when (value) {
            is HomeEffect.StartNativeVpn -> {
                // Сохранить и запросить нотификации
                runtimeStore.saveConfig(value.config)
                // The notification request is made only when the context is a MainActivity; any
                // other context skips it silently.
                val activity = context as? MainActivity
                activity?.requestNotificationPermission()
                
                val config = value.config
                val prefsRepository = AppSettingsRepository(context.applicationContext)
                var settings = prefsRepository.settings.first()
                // The config has already been saved by this point, so a blocked start still leaves
                // it stored.
                if (settings.strictSecurityModeEnabled && DispatchHolder(context.applicationContext).checkDeviceIntegrity().isCompromised()) {
                    val message = StringResources.localize("Строгая защита включена: VPN не запускается на небезопасном устройстве")
                    VpnState.updateStatus(Failed(message))
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    return
                }

                // VpnService.prepare returns null once the user has granted VPN consent. Otherwise
                // the config is held in configState and the consent intent is launched instead of
                // starting.
                val prepare = VpnService.prepare(connector.context)
                if (prepare != null) {
                    configState.value = config
                    permissionLauncher.launch(prepare)
                    return
                }

                runCatching { connector.start(config) }.onFailure { throwable ->
                    VpnState.updateStatus(Failed(describe(throwable)))
                }
            }
            // Unlike a failed start, a failed stop also shows a long toast.
            HomeEffect.StopNativeVpn -> {
                runCatching { connector.stop() }.onFailure { throwable ->
                    VpnState.updateStatus(Failed(describe(throwable)))
                    Toast.makeText(context, describe(throwable), Toast.LENGTH_LONG).show()
                }
            }
            is HomeEffect.Message -> Toast.makeText(context, value.text, Toast.LENGTH_SHORT).show()
        }
    }
}
