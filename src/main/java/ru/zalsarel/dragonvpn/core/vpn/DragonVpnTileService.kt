package ru.zalsarel.dragonvpn.core.vpn

import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import app.settings.VpnRuntimeStore
import app.update.UpdateAnalytics
import app.vpn2.ConnectingState
import app.vpn2.ServiceLauncher
import app.vpn2.TileStatus
import app.vpn2.VpnState
import app.vpn2.isConnected
import app.vpn2.startTile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Quick-settings tile: a click stops a running VPN, or starts one from the last saved config through startTile
 * (update gate, config, VPN consent and notification checks, then ServiceLauncher).
 */
class DragonVpnTileService : TileService() {
    val updateAnalytics: UpdateAnalytics by inject()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var pending: Job? = null
    private var listening: Job? = null

    /** Why the last click did not start the VPN, or null. */
    var lastStatus: TileStatus? = null
        private set

    override fun onStartListening() {
        showRunning(VpnState.status.value.isConnected)
        // While the panel is open the tile follows the VPN's state, so a start shows once connected.
        listening = scope.launch { VpnState.status.collect { showRunning(it.isConnected) } }
    }

    override fun onStopListening() {
        listening?.cancel()
        listening = null
    }

    override fun onClick() {
        val status = VpnState.status.value
        if (status.isConnected || status is ConnectingState) {
            ServiceLauncher(this).stop()
            showRunning(false)
            return
        }
        if (pending != null) return
        lastStatus = null
        pending = scope.launch { startTile(ServiceLauncher(this@DragonVpnTileService)) }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    fun readConfig(): String = VpnRuntimeStore(applicationContext).getLastConfig()

    fun clearPending() {
        pending = null
    }

    fun setState(status: TileStatus) {
        lastStatus = status
        showRunning(false)
    }

    private fun showRunning(running: Boolean) {
        val tile = qsTile ?: return
        tile.state = if (running) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.updateTile()
    }
}
