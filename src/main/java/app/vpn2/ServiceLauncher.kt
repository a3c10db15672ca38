/*
 * Starts and stops the VPN service with intents sent through the application context.
 */
package app.vpn2

import android.content.Context
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

class ServiceLauncher(val context: Context) {
    fun start(config: String) {
        val intent = DragonVpnService.createStartIntent(context.applicationContext, config)
        // This is a foreground-service start, so the service must promote itself to the foreground
        // soon after it starts.
        context.applicationContext.startForegroundService(intent)
    }

    fun stop() {
        context.applicationContext.startService(DragonVpnService.createStopIntent(context.applicationContext))
    }
}
