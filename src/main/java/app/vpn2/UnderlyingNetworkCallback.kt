/*
 * Keeps the service's underlying network current and reports the default interface to the listener
 * as networks change. When a network becomes available, the service's own search result wins, and
 * the new network is used only if it is usable. Link changes re-emit only for the current network.
 * Losing the current network triggers a fresh search.
 */
package app.vpn2

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import io.nekohasekai.libbox.InterfaceUpdateListener
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

internal class UnderlyingNetworkCallback(
    private val service: DragonVpnService,
    private val connectivityManager: ConnectivityManager,
    private val listener: InterfaceUpdateListener,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // The selection may be null, and it is still stored and emitted.
        val selected = service.findUnderlyingNetwork(connectivityManager) ?: network.takeIf {
            service.isUsableUnderlying(connectivityManager, it)
        }
        service.updateUnderlyingNetwork(selected)
        service.emitDefaultInterface(selected, listener)
    }

    override fun onLinkPropertiesChanged(
        network: Network,
        linkProperties: LinkProperties,
    ) {
        if (network == service.underlyingNetwork) {
            service.emitDefaultInterface(network, listener)
        }
    }

    override fun onLost(network: Network) {
        if (network == service.underlyingNetwork) {
            val replacement = service.findUnderlyingNetwork(connectivityManager)
            service.updateUnderlyingNetwork(replacement)
            service.emitDefaultInterface(replacement, listener)
        }
    }
}
