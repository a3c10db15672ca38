package ru.zalsarel.dragonvpn.core.vpn

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Robolectric has no VPN system service (establish() gives null) and its InetAddress lacks parseNumericAddress, which
 * the builder's string forms call: this keeps what the service put on the builder and hands back a descriptor.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    @RealObject
    lateinit var builder: VpnService.Builder
    private val tun = Tun()

    @Implementation
    fun setMtu(mtu: Int): VpnService.Builder = builder.also { tun.mtu = mtu }

    @Implementation
    fun addAddress(address: String, prefix: Int): VpnService.Builder = builder.also { tun.addresses += "$address/$prefix" }

    @Implementation
    fun addRoute(address: String, prefix: Int): VpnService.Builder = builder.also { tun.routes += "$address/$prefix" }

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder.also { tun.dns += address }

    @Implementation
    fun addAllowedApplication(name: String): VpnService.Builder = builder.also { tun.allowed += name }

    @Implementation
    fun addDisallowedApplication(name: String): VpnService.Builder = builder.also { tun.disallowed += name }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        established = tun
        val file = ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)
        // Robolectric's detachFd needs java.io opened to reflection; the service only keeps the number.
        return object : ParcelFileDescriptor(file) {
            override fun detachFd(): Int = 1000
        }
    }

    data class Tun(
        var mtu: Int = 0,
        val addresses: MutableList<String> = mutableListOf(),
        val routes: MutableList<String> = mutableListOf(),
        val dns: MutableList<String> = mutableListOf(),
        val allowed: MutableList<String> = mutableListOf(),
        val disallowed: MutableList<String> = mutableListOf(),
    )

    companion object {
        /** What the last established tunnel was given. */
        @Volatile
        var established: Tun? = null
    }
}
