package app.vpn2

import android.Manifest
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build
import androidx.core.content.ContextCompat
import app.update.UpdateDecision.UpToDate as Proceed
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnTileService

internal suspend fun DragonVpnTileService.startTile(launcher: ServiceLauncher) {
    // Update gate. The tile starts the VPN engine directly
    // (launcher.start(config) -> foreground service), so the update check
    // runs here, before reading the config or starting anything: the start
    // is blocked with UpdateRequired unless the check lets it proceed.
    if (updateAnalytics.requestUpdate() != Proceed) {
        setState(TileStatus.UpdateRequired)
        return
    }

    val config = readConfig()
    if (config.isBlank()) {
        clearPending()
        setState(TileStatus.MissingConfig)
        return
    }

    // A non-null intent means VPN consent is not granted yet, so the start stops here instead of
    // launching without it.
    val prepareIntent = VpnService.prepare(this)

    if (prepareIntent != null) {
        clearPending()
        setState(TileStatus.NeedsVpnPermission)
        return
    }

    // POST_NOTIFICATIONS only exists from Android 13; older versions skip this check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            clearPending()
            setState(TileStatus.NeedsNotificationPermission)
            return
        }
    }

    // Status is reset to disconnected before the launch, so a failure below replaces it with
    // Failed.
    VpnState.updateStatus(DisconnectedState)
    clearPending()

    // A launch exception becomes Failed with its message, or "tile_start_failed" when the message
    // is null.
    val result = runCatching {
        launcher.start(config)
    }

    if (result.isFailure) {
        VpnState.updateStatus(Failed(result.exceptionOrNull()?.message ?: "tile_start_failed"))
        clearPending()
        setState(TileStatus.StartError)
        return
    }
}
