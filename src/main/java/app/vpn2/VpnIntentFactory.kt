/*
 * Builds an explicit intent that targets DragonVpnService, carries the START_VPN action, and puts
 * the given config string in the "config" extra.
 */
package app.vpn2

import android.content.Context
import android.content.Intent
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

object VpnIntentFactory {
    fun createStartIntent(context: Context, config: String): Intent {
        val intent = Intent(context, DragonVpnService::class.java)
        val start = intent.setAction("ru.zalsarel.dragonvpn.START_VPN")
        start.putExtra("config", config)
        return start
    }
}
