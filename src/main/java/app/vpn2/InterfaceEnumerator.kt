/*
 * Feeds libbox a list of network interfaces and hands them out one at a time through hasNext and
 * next. The list comes either from the device's active non-VPN internet networks or from a
 * caller-supplied list. The Android constructor joins each ConnectivityManager network to the
 * java.net interface of the same name to get its index, MTU and addresses, and reads DNS servers
 * and transport type from link properties and capabilities. One cursor advances on each next call,
 * so the iterator can be walked only once.
 */
package app.vpn2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.system.OsConstants
import io.nekohasekai.libbox.NetworkInterface
import io.nekohasekai.libbox.NetworkInterfaceIterator
import java.util.Collections
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService

class InterfaceEnumerator : NetworkInterfaceIterator {
    private val interfaces: ArrayList<NetworkInterface>
    private var index = 0
    private val mode: Int

    constructor(service: DragonVpnService) {
        mode = MODE_ANDROID
        val entries = ArrayList<NetworkInterface>()
        val connectivityManager = service.getSystemService(ConnectivityManager::class.java)
        if (connectivityManager != null) {
            // Each system query sits inside runCatching, so a failing call yields an empty list or
            // skips one network instead of stopping the enumeration.
            val configured = runCatching {
                Collections.list(java.net.NetworkInterface.getNetworkInterfaces())
            }.getOrNull().orEmpty()

            val networks = runCatching {
                connectivityManager.allNetworks.toList()
            }.getOrElse {
                emptyList()
            }

            for (network in networks) {
                val linkProperties = runCatching {
                    connectivityManager.getLinkProperties(network)
                }.getOrNull() ?: continue
                val capabilities = runCatching {
                    connectivityManager.getNetworkCapabilities(network)
                }.getOrNull() ?: continue

                if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) continue
                // The VPN tunnel itself is excluded, so only the underlying networks are reported.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) continue

                val interfaceName = linkProperties.interfaceName.orEmpty()
                if (interfaceName.isBlank()) continue

                // A network whose interface name has no java.net match, or that has no addresses,
                // is dropped.
                val configuredInterface = configured.firstOrNull { it.name == interfaceName } ?: continue
                // The scope suffix is cut, so fe80::1%wlan0 with prefix 64 becomes fe80::1/64.
                val addresses = configuredInterface.interfaceAddresses.mapNotNull { address ->
                    address.address?.hostAddress?.substringBefore('%')?.let { host ->
                        "$host/${address.networkPrefixLength}"
                    }
                }
                if (addresses.isEmpty()) continue

                val entry = NetworkInterface()
                entry.name = interfaceName
                entry.index = configuredInterface.index
                // If reading the MTU throws, 1500 is used, and any value below 1280 is raised to
                // it: 576 becomes 1280.
                entry.mtu = runCatching { configuredInterface.mtu }.getOrDefault(1500).coerceAtLeast(1280)
                entry.addresses = StringIteratorAdapter(1, addresses)
                entry.dnsServer = StringIteratorAdapter(
                    1,
                    linkProperties.dnsServers.mapNotNull { it.hostAddress?.substringBefore('%') },
                )
                entry.flags = OsConstants.IFF_UP or OsConstants.IFF_RUNNING
                // Interface type: 0 Wi-Fi, 1 cellular, 2 ethernet, 3 anything else
                entry.type = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 0
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 2
                    else -> 3
                }
                // The network counts as metered unless it declares NOT_METERED.
                entry.metered = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                entries.add(entry)
            }
        }
        interfaces = entries
    }

    /**
     * Keeps the given list without copying it, so later changes to that list show through the
     * iterator.
     */
    constructor(interfaces: ArrayList<NetworkInterface>) {
        mode = MODE_STATIC
        this.interfaces = interfaces
    }

    override fun hasNext(): Boolean {
        return when (mode) {
            MODE_ANDROID -> index < interfaces.size
            else -> index < interfaces.size
        }
    }

    /**
     * There is no bounds check, so calling next after hasNext returns false throws
     * IndexOutOfBoundsException.
     */
    override fun next(): NetworkInterface {
        return interfaces[index++]
    }

    companion object {
        private const val MODE_STATIC = 1
        private const val MODE_ANDROID = 0
    }
}
