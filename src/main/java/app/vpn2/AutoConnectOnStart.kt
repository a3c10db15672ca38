package app.vpn2

import android.net.VpnService
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.settings.SettingsRepository
import app.settings.VpnRuntimeStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The "Автоподключение" switch at the app's start: with it on, VPN consent already granted and a
 * saved config, a VPN that isn't running yet is started from that config through ServiceLauncher,
 * as the tile does. Otherwise nothing happens.
 */
fun ComponentActivity.autoConnectOnStart(settings: SettingsRepository) {
    lifecycleScope.launch {
        if (!settings.autoConnectEnabledFlow.first()) return@launch
        val status = VpnState.status.value
        if (status.isConnected || status is ConnectingState) return@launch
        if (VpnService.prepare(this@autoConnectOnStart) != null) return@launch
        val config = VpnRuntimeStore(applicationContext).getLastConfig()
        if (config.isNotBlank()) ServiceLauncher(this@autoConnectOnStart).start(config)
    }
}
