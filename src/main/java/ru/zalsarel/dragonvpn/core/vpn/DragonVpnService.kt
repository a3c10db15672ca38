/*
 * Runs the sing-box core inside an Android VpnService and answers the core's platform and command
 * callbacks. onStartCommand promotes the service to the foreground, then posts a stop, a server
 * switch, or a start that launches startVpnAction together with the watchdog and traffic loops.
 * startVpn loads the advanced settings, sets up libbox once and starts or reloads the
 * CommandServer; the core then calls openTun to build the tunnel from those settings and
 * startDefaultInterfaceMonitor to track the physical network. The fields server, tunFdRaw, the
 * jobs and the monitor listener make up the running generation, which stopVpn and the reconnect
 * path detach, tear down locally and shut down on a daemon thread. State is published through
 * VpnState and mirrored into foreground notification 101, and a system revoke can trigger a
 * bounded, backed-off reconnect from the cached last config.
 */
package ru.zalsarel.dragonvpn.core.vpn

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.TrafficStats
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.LinkProperties
import androidx.core.app.ServiceCompat
import localization.StringResources
import app.log.AppLogHolder
import app.security.SecurePrefs
import app.settings.SettingsRepository as DragonSettingsRepository
import app.settings.VpnAdvancedSettings
import app.vpn2.isConnected
import app.vpn2.ConfigPreprocessor
import app.vpn2.ConnectedCheckingIpState
import app.vpn2.ConnectedState
import app.vpn2.ConnectedUnverifiedState
import app.vpn2.ConnectingState
import app.vpn2.DefaultInterfaceUpdater
import app.vpn2.DisconnectedState
import app.vpn2.DnsDefaults
import app.vpn2.EgressDiagnosticsClient
import app.vpn2.EgressStatus
import app.vpn2.Failed
import app.vpn2.InterfaceEnumerator
import app.vpn2.initialWatchdogCheck
import app.vpn2.InternetProbe
import app.vpn2.OutboundSelector
import app.vpn2.ParsedDnsEntries
import app.vpn2.ServerSwitchRunner
import app.vpn2.periodicWatchdogLoop
import app.vpn2.SystemCertificates
import app.vpn2.UnderlyingNetworkCallback
import app.vpn2.ValidationLevel
import app.vpn2.VpnEgressDiagnostics
import app.vpn2.VpnNotificationBuilder
import app.vpn2.VpnProtectionState
import app.vpn2.VpnIntentFactory
import app.vpn2.VpnState
import app.vpn2.startVpnAction
import app.vpn2.VpnTraffic
import app.vpn2.trafficStatsPoller
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.CommandServerHandler
import io.nekohasekai.libbox.ConnectionOwner
import io.nekohasekai.libbox.InterfaceUpdateListener
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.LocalDNSTransport
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.OverrideOptions
import io.nekohasekai.libbox.PlatformInterface
import io.nekohasekai.libbox.RoutePrefixIterator
import io.nekohasekai.libbox.SetupOptions
import io.nekohasekai.libbox.StringIterator
import io.nekohasekai.libbox.SystemProxyStatus
import io.nekohasekai.libbox.TunOptions
import io.nekohasekai.libbox.WIFIState
import java.net.InetAddress
import java.net.NetworkInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// VPN VpnService + sing-box CommandServerHandler/PlatformInterface.
//
// Core:
//   startVpn() -> Libbox.setup(SetupOptions) -> newCommandServer(handler, platform)
//           -> cs.start() -> cs.checkConfig(cfg) -> cs.startOrReloadService(cfg, OverrideOptions())
//
// Tunnel:
//   builder.setSession / setMtu / addAddress / addRoute / addDnsServer / addDisallowedApplication
//   then builder.establish() -> detachFd() returned to core as TUN fd.
//
// Persistence:
//   Auto reconnect reloads the last config from the secure runtime preferences.
class DragonVpnService : VpnService(), PlatformInterface, CommandServerHandler {

    /**
     * onStartCommand checks for ACTION_STOP first and ACTION_SELECT_SERVER second. Any other
     * action, or none at all, is treated as a start and must carry the config under EXTRA_CONFIG.
     */
    companion object {
        private const val ACTION_SELECT_SERVER = "ru.zalsarel.dragonvpn.SELECT_SERVER"
        private const val ACTION_START = "ru.zalsarel.dragonvpn.START_VPN"
        private const val ACTION_STOP = "ru.zalsarel.dragonvpn.STOP_VPN"

        private const val EXTRA_CONFIG = "config"

        private const val EXTRA_SERVER_HOST = "server_host"

        /**
         * Building the start intent is left to VpnIntentFactory. onStartCommand reads the config
         * back from the EXTRA_CONFIG extra.
         */
        @JvmStatic
        fun createStartIntent(context: Context, config: String): Intent = VpnIntentFactory.createStartIntent(context, config)

        /**
         * The stop intent targets this service with ACTION_STOP. onStartCommand handles that
         * action before any foreground promotion and returns START_NOT_STICKY.
         */
        @JvmStatic
        fun createStopIntent(context: Context): Intent = Intent(context, DragonVpnService::class.java).setAction(ACTION_STOP)

        /**
         * Each call builds a new instance. It is separate from the service's own lazy
         * notifications and egressDiagnosticsClient fields.
         */
        @JvmStatic
        fun createNotifications(service: DragonVpnService): VpnNotificationBuilder = VpnNotificationBuilder(service)

        @JvmStatic
        fun createEgressDiagnosticsClient(service: DragonVpnService): EgressDiagnosticsClient =
            EgressDiagnosticsClient(service.applicationContext)

        /** The DNS servers of one network, for currentSystemDnsServers. */
        @JvmStatic
        fun lookupLinkProperties(service: DragonVpnService, cm: ConnectivityManager, network: Network): List<String> =
            runCatching { cm.getLinkProperties(network) }.getOrNull()?.let { fromLinkProperties(it) }.orEmpty()

        /**
         * Addresses whose hostAddress is null are dropped rather than failing the whole list.
         */
        @JvmStatic
        fun fromLinkProperties(linkProperties: LinkProperties): List<String> =
            linkProperties.dnsServers.mapNotNull { fromInetAddress(it) }

        /**
         * Strips any scope suffix after '%', so "fe80::1%wlan0" becomes "fe80::1".
         * currentSystemDnsServers and normalizeNumericDnsAddress apply the same trimming inline.
         */
        @JvmStatic
        fun fromInetAddress(address: InetAddress): String? = address.hostAddress?.substringBefore('%')
    }

    /**
     * Both fields are set by startDefaultInterfaceMonitor and cleared by
     * closeDefaultInterfaceMonitor. A non-null listener means a monitor is open, which startVpn
     * and detachActiveServerForShutdown check before closing it.
     */
    private var ifaceMonitorCallback: ConnectivityManager.NetworkCallback? = null
    private var ifaceMonitorListener: InterfaceUpdateListener? = null

    /** Time of the last egress probe. */
    @JvmField
    var lastProbeTime: Long = 0L

    /**
     * Guards Libbox.setup so it runs at most once per service instance, even across reconnects.
     */
    private var libboxReady = false
    private var periodicWatchdog: Job? = null
    /**
     * Counts revoke-triggered reconnect tries. startWatchdog and detachActiveServerForShutdown
     * reset it to 0, which is why the retry path saves and restores it around the detach.
     */
    private var reconnectAttempts = 0
    /**
     * Holds the current core generation. Null means no core is running; startVpn reuses a non-null
     * server instead of creating another one.
     */
    private var server: CommandServer? = null

    /**
     * Read by sendNotification on core callback threads without a lock, while stopVpn sets it
     * under synchronized(this). Volatile makes the write visible to those readers.
     */
    @Volatile
    private var stopInProgress = false

    private var trafficJob: Job? = null

    /**
     * The last network handed to setUnderlyingNetworks. currentSystemDnsServers prefers it as the
     * first DNS source.
     */
    @JvmField
    var underlyingNetwork: Network? = null

    private var watchdog: Job? = null

    // Service-lifecycle scope for suspending work; SupervisorJob so one failing
    // child does not cancel others; cancelled in onDestroy.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The raw TUN descriptor, owned by the service after detachFd; -1 means there is none.
     * performLocalVpnTeardown closes it, and updateProtectionState requires it to be non-negative
     * to report coreRunning.
     */
    @JvmField
    var tunFdRaw: Int = -1

    /**
     * Defaults cover the time before the first start. startVpn replaces them before the core can
     * call openTun, which reads the split-tunnel and custom DNS values.
     */
    private var advancedSettings: VpnAdvancedSettings = VpnAdvancedSettings(false, false, "", "off", "")

    private val notifications by lazy { VpnNotificationBuilder(this) }

    /**
     * Used by refreshVpnDiagnostics for the egress probe. It is created on first use with the
     * application context.
     */
    val egressDiagnosticsClient by lazy { EgressDiagnosticsClient(applicationContext) }

    // ---------- sing-box CommandServerHandler ----------
    override fun serviceReload() {}
    /**
     * The stop is posted to the scope, so the core's callback returns before the teardown of its
     * own server begins.
     */
    override fun serviceStop() {
        scope.launch { stopVpn("core_stop") }
    }
    /**
     * The system proxy is reported as unavailable and disabled, and setSystemProxyEnabled ignores
     * requests to match.
     */
    override fun getSystemProxyStatus(): SystemProxyStatus = SystemProxyStatus().apply {
        setAvailable(false); setEnabled(false)
    }
    override fun setSystemProxyEnabled(isEnabled: Boolean) {}
    override fun writeDebugMessage(message: String) {
        AppLogHolder.logger.debug(message)
    }

    // ---------- sing-box PlatformInterface ----------
    override fun autoDetectInterfaceControl(fd: Int) {}

    /**
     * Unregistration failures are swallowed. Only the underlyingNetwork field is cleared here;
     * setUnderlyingNetworks is not called.
     */
    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        val cm = getSystemService(ConnectivityManager::class.java)
        ifaceMonitorCallback?.let { cb ->
            if (cm != null) runCatching { cm.unregisterNetworkCallback(cb) }
        }
        ifaceMonitorCallback = null
        ifaceMonitorListener = null
        underlyingNetwork = null
    }

    /**
     * The core calls this after startOrReloadService. The builder is non-blocking, and the core
     * expects the returned int to be a readable TUN descriptor.
     */
    override fun openTun(options: TunOptions): Int {
        val builder = Builder()
            .setSession("Sample Tunnel")
            .setBlocking(false)

        val mtu = options.mtu
        // Falls back to 1420 when the core reports 0 or a negative MTU.
        builder.setMtu(if (mtu > 0) mtu else 1420)

        val addedV4 = addAddresses(builder, options.inet4Address)
        val addedV6 = addAddresses(builder, options.inet6Address)

        // The core's DNS value is one input to applyDnsSettings. Custom DNS from the advanced
        // settings takes precedence over it.
        applyDnsSettings(builder, options.dnsServerAddress.value)

        // auto route: full tunnel for each family that got an address.
        if (options.autoRoute) {
            if (addedV4 > 0) runCatching { builder.addRoute("0.0.0.0", 0) }
            if (addedV6 > 0) runCatching { builder.addRoute("::", 0) }
        } else {
            // Without autoRoute, only the prefixes the core lists are routed into the tunnel, and
            // each failed prefix is skipped.
            addRoutes(builder, options.inet4RouteAddress)
            addRoutes(builder, options.inet6RouteAddress)
        }

        applySplitTunnelSettings(builder, options)

        // establish returns null when the app is no longer prepared as the VPN. That is turned
        // into an exception that propagates back to the core.
        val pfd = builder.establish()
            ?: throw IllegalStateException("VPN permission was revoked")

        // detachFd hands ownership of the descriptor to the service, so closing pfd would no
        // longer close the tunnel. The raw int is kept so performLocalVpnTeardown can adopt and
        // close it.
        tunFdRaw = pfd.detachFd()
        VpnState.record(ConnectedCheckingIpState)
        // The tunnel is up but egress is not yet verified. The status stays at checking until
        // refreshVpnDiagnostics records a confirmed or unverified state.
        updateProtectionState(
            validationLevel = ValidationLevel.None,
            internetAvailable = VpnState.diagnostics.value.underlyingNetworkAvailable,
            egress = VpnEgressDiagnostics(status = EgressStatus.Checking, checkedAtMillis = System.currentTimeMillis()),
            note = "tun_opened_egress_pending",
        )

        // Attaching the underlying network is best effort. Its failure must not stop the
        // descriptor from being returned to the core.
        runCatching {
            val cm = getSystemService(ConnectivityManager::class.java)
            updateUnderlyingNetwork(if (cm != null) findUnderlyingNetwork(cm) else null)
        }

        return tunFdRaw
    }

    /**
     * Core-side features are turned off here: no procfs owner lookup, no platform interface
     * control, no includeAllNetworks, no local DNS transport, and clearDNSCache does nothing.
     */
    override fun useProcFS(): Boolean = false

    override fun usePlatformAutoDetectInterfaceControl(): Boolean = false

    override fun includeAllNetworks(): Boolean = false

    override fun localDNSTransport(): LocalDNSTransport? = null

    override fun clearDNSCache() {}

    override fun findConnectionOwner(
        ipProtocol: Int,
        sourceAddress: String,
        sourcePort: Int,
        destinationAddress: String,
        destinationPort: Int,
    ): ConnectionOwner =
        // Process-based routing is not used - return an empty owner.
        ConnectionOwner()

    /**
     * Interface enumeration is delegated to InterfaceEnumerator, which receives the service.
     */
    override fun getInterfaces(): NetworkInterfaceIterator = InterfaceEnumerator(this)

    override fun readWIFIState(): WIFIState =
        // No SSID information is reported to the core.
        Libbox.newWIFIState("", "")

    /**
     * Every core notification is logged first, even one that arrives during a stop.
     */
    override fun sendNotification(notification: io.nekohasekai.libbox.Notification) {
        val title = notification.title ?: ""
        val body = notification.body ?: ""
        AppLogHolder.logger.debug("sing-box: %s %s", title, body)

        // Notifications arriving while a stop is in progress are ignored.
        if (stopInProgress) return

        // The keyword match is case-insensitive on title plus body. For example, title "Panic"
        // with body "x" gives "panic x", records Failed("Panic") and launches a stop. With a blank
        // title, the reason is core_error.
        val combined = "$title $body".lowercase()
        if (combined.contains("fatal") || combined.contains("panic")) {
            val reason = title.ifBlank { "core_error" }
            VpnState.record(Failed(reason))
            scope.launch { stopVpn("core_error") }
            return
        }

        // Other messages replace the foreground notification text, falling back from title to body
        // to "Sample Tunnel".
        notify(title.ifBlank { body.ifBlank { "Sample Tunnel" } })
    }

    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        // The listener is stored before the ConnectivityManager lookup.
        // closeDefaultInterfaceMonitor can then still be called with it even if the lookup returns
        // null.
        ifaceMonitorListener = listener
        val cm = getSystemService(ConnectivityManager::class.java) ?: return
        // Emit an initial snapshot so sing-box can bind outbounds immediately.
        val initial = findUnderlyingNetwork(cm)
        // An initial snapshot is always sent, including an empty interface when no usable network
        // exists.
        if (initial != null) {
            updateUnderlyingNetwork(initial)
            emitDefaultInterface(initial, listener)
        } else {
            emitDefaultInterface(null, listener)
        }

        // NOT_VPN keeps the service's own tunnel, or any other VPN, from being reported as the
        // underlying network.
        val req = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
        val cb = UnderlyingNetworkCallback(this, cm, listener)
        runCatching {
            // Android S and above uses the best-matching callback on the main looper; older
            // versions use plain registration. A registration failure is only logged, and the
            // callback is still stored so a later close tries to unregister it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                cm.registerBestMatchingNetworkCallback(req, cb, Handler(mainLooper))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cm.registerNetworkCallback(req, cb)
            } else {
                cm.registerNetworkCallback(req, cb)
            }
        }.onFailure { AppLogHolder.logger.warn(it, "register underlying network callback failed") }
        ifaceMonitorCallback = cb
    }

    override fun systemCertificates(): StringIterator = SystemCertificates.iterator

    override fun underNetworkExtension(): Boolean = false

    // ---------- service lifecycle ----------
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Stop is handled before foreground promotion, and START_NOT_STICKY keeps the system from
        // restarting the service for it.
        if (intent?.action == ACTION_STOP) {
            scope.launch { stopVpn() }
            return START_NOT_STICKY
        }

        // Promote to foreground before any asynchronous work.
        val startNotification = notifications.buildNotification(
            StringResources.localize("Sample Tunnel подключается"),
            null,
            null,
            true,
        )
        // Id 101 is shared with notify and notifyTraffic, so each of those calls replaces this
        // foreground notification. On UPSIDE_DOWN_CAKE and above, a foreground service type is
        // passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(this, 101, startNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(101, startNotification)
        }

        // The server switch runs in the scope after the foreground promotion. An empty host extra
        // is passed through as an empty string.
        if (intent?.action == ACTION_SELECT_SERVER) {
            val host = intent?.getStringExtra(EXTRA_SERVER_HOST).orEmpty()
            scope.launch { ServerSwitchRunner(this@DragonVpnService, host).run() }
            return START_STICKY
        }

        val config = intent?.getStringExtra(EXTRA_CONFIG).orEmpty()
        // A missing or blank config is recorded as Failed("empty_config") and the service stops
        // itself.
        if (config.isBlank()) {
            VpnState.record(Failed("empty_config"))
            scope.launch { stopVpn("empty_config") }
            return START_NOT_STICKY
        }

        // Starting connect: mark connecting, run the handshake in our scope,
        // and return STICKY.
        VpnState.record(ConnectingState)
        updateProtectionState(
            validationLevel = ValidationLevel.None,
            internetAvailable = null,
            egress = VpnEgressDiagnostics(status = EgressStatus.NotChecked),
            note = "vpn_starting",
        )
        // The watchdog and traffic loop start right away rather than after startVpnAction
        // completes. They run in parallel with the connect.
        scope.launch { startVpnAction(this@DragonVpnService, config) }
        startWatchdog()
        startTrafficLoop()
        return START_STICKY
    }

    /**
     * Jobs are cancelled before stopVpn, and stopService is false because the service is already
     * being destroyed. The scope is cancelled last, and the server shutdown survives that because
     * it runs on its own thread.
     */
    override fun onDestroy() {
        watchdog?.cancel()
        trafficJob?.cancel()
        stopVpn("destroy", stopService = false)
        scope.cancel()
        super.onDestroy()
    }

    /**
     * The Failed state and the notification are recorded before the retry decision, so the user
     * sees the revoke even when a reconnect follows.
     */
    override fun onRevoke() {
        // The system removed the VPN permission.
        VpnState.record(Failed(StringResources.localize("VPN отключён: разрешение отозвано Android")))
        notify(StringResources.localize("VPN отключён: разрешение отозвано Android"))
        updateProtectionState(
            validationLevel = VpnState.diagnostics.value.validationLevel,
            internetAvailable = VpnState.diagnostics.value.underlyingNetworkAvailable,
            egress = VpnState.diagnostics.value.egress,
            note = "vpn_revoked_by_system",
        )
        // Retry runs in the scope because it suspends on settings and backoff; every path that
        // gives up ends in stopVpn, which stops the service.
        scope.launch { handleVpnRevokedWithRetry() }
    }

    // ---------- internals ----------
    private fun addAddresses(builder: Builder, iterator: RoutePrefixIterator?): Int {
        // Only successful addAddress calls are counted. A prefix the builder rejects is skipped
        // silently and does not count toward enabling auto routes.
        if (iterator == null) return 0
        var count = 0
        while (iterator.hasNext()) {
            val prefix = iterator.next()
            runCatching { builder.addAddress(prefix.address(), prefix.prefix()) }.onSuccess { count++ }
        }
        return count
    }

    /**
     * Each route is tried on its own; a rejected prefix is ignored.
     */
    private fun addRoutes(builder: Builder, iterator: RoutePrefixIterator?) {
        if (iterator == null) return
        while (iterator.hasNext()) {
            val prefix = iterator.next()
            runCatching { builder.addRoute(prefix.address(), prefix.prefix()) }
        }
    }

    private fun applyDnsSettings(builder: Builder, configDns: String?) {
        val customDns = parseDnsEntries(advancedSettings.customDnsServers)
        val configDnsServers = parseDnsEntries(configDns)

        var usableDns = when {
            customDns.valid.isNotEmpty() -> customDns.valid
            configDnsServers.valid.isNotEmpty() -> configDnsServers.valid
            else -> currentSystemDnsServers()
        }

        if (customDns.valid.isEmpty()) {
            usableDns = (usableDns + DnsDefaults.DEFAULT_DNS_SERVERS).distinct()
        }

        if (customDns.invalid.isNotEmpty()) {
            AppLogHolder.logger.warn("Ignoring invalid custom DNS entries: %s", customDns.invalid.joinToString(", "))
        }

        if (configDnsServers.invalid.isNotEmpty()) {
            AppLogHolder.logger.warn("Ignoring invalid VPN config DNS entries: %s", configDnsServers.invalid.joinToString(", "))
        }

        // Each server is added on its own, so one rejected address does not drop the others.
        usableDns.forEach { server ->
            runCatching { builder.addDnsServer(server) }
                .onFailure { AppLogHolder.logger.warn(it, "DNS server ignored: %s", server) }
        }

        if (usableDns.isEmpty()) {
            AppLogHolder.logger.warn("No usable DNS servers from custom settings, VPN config, or system network")
        }
    }

    /**
     * In "include" mode only the listed packages use the tunnel, and the app's own package is
     * filtered from that list. In "exclude" mode the app itself, the core's exclusions and the
     * manual list bypass it. Any other mode follows the core's include list, or excludes the app
     * when that list is empty, and then applies the core's exclusions.
     */
    private fun applySplitTunnelSettings(builder: Builder, options: TunOptions) {
        when (advancedSettings.splitTunnelMode) {
            "include" -> {
                addManualPackages(builder, advancedSettings.splitTunnelPackages, allowed = true)
            }

            "exclude" -> {
                excludeControlPlaneFromTunnel(builder)
                addPackages(builder, options.excludePackage, allowed = false)
                addManualPackages(builder, advancedSettings.splitTunnelPackages, allowed = false)
            }

            else -> {
                val include = options.includePackage
                if (include != null && include.len() > 0) {
                    addPackages(builder, include, allowed = true)
                } else {
                    excludeControlPlaneFromTunnel(builder)
                }
                addPackages(builder, options.excludePackage, allowed = false)
            }
        }
    }

    private fun parseDnsEntries(raw: String?): ParsedDnsEntries {
        val valid = mutableListOf<String>()
        val invalid = mutableListOf<String>()

        raw.orEmpty()
            .split(',', '\n', ' ')
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .forEach { entry ->
                val normalized = normalizeNumericDnsAddress(entry)
                if (normalized != null && normalized.isNotBlank()) {
                    valid.add(normalized)
                } else {
                    invalid.add(entry)
                }
            }

        return ParsedDnsEntries(valid.distinct(), invalid.distinct())
    }

    /**
     * Only numeric addresses are accepted. An IPv4 candidate must pass the strict literal check,
     * and an IPv6 result must still contain ':'. Anything else returns null and is listed as
     * invalid.
     */
    private fun normalizeNumericDnsAddress(entry: String): String? {
        if (entry.isValidIpv4Literal()) {
            return runCatching { InetAddress.getByName(entry).hostAddress?.substringBefore('%') }.getOrNull()
        }

        if (entry.contains(':')) {
            val ipv6 = runCatching { InetAddress.getByName(entry).hostAddress?.substringBefore('%') }.getOrNull()
            if (ipv6 != null && ipv6.contains(':')) return ipv6
        }

        return null
    }

    private fun String.isValidIpv4Literal(): Boolean {
        val parts = split('.')
        if (parts.size != 4) return false

        return parts.all { part ->
            if (part.isEmpty()) return@all false
            if (part.any { !it.isDigit() }) return@all false
            val value = part.toIntOrNull() ?: return@all false
            value in 0..255
        }
    }

    /**
     * The underlying network comes first, followed by every other usable non-VPN network. The DNS
     * lists are flattened and deduplicated, so the underlying network's servers lead the result.
     */
    private fun currentSystemDnsServers(): List<String> {
        val cm = getSystemService(ConnectivityManager::class.java) ?: return emptyList()

        val underlying = underlyingNetwork ?: findUnderlyingNetwork(cm)

        val candidateNetworks = buildList {
            if (underlying != null) add(underlying)
            runCatching { cm.allNetworks.toList() }
                .getOrDefault(emptyList())
                .filter { it != underlying && isUsableUnderlying(cm, it) }
                .forEach { add(it) }
        }

        return candidateNetworks
            .flatMap { network ->
                runCatching { cm.getLinkProperties(network) }
                    .getOrNull()
                    ?.let { linkProperties ->
                        linkProperties.dnsServers
                            .mapNotNull { it.hostAddress?.substringBefore('%') }
                    }
                    .orEmpty()
            }
            .distinct()
    }

    /**
     * The active network wins if it is usable; otherwise the highest scoring usable network is
     * chosen. Validated unmetered Wi-Fi scores 8+2+2=12, validated cellular scores 9, and
     * unvalidated Wi-Fi scores 4. On a tie the first network wins, and the result is null when
     * none is usable.
     */
    fun findUnderlyingNetwork(cm: ConnectivityManager): Network? {
        val active = runCatching { cm.activeNetwork }.getOrNull()
        if (active != null && isUsableUnderlying(cm, active)) return active

        // Otherwise pick the best usable network: validated > unmetered/Wi-Fi > cellular.
        return runCatching { cm.allNetworks.toList() }
            .getOrDefault(emptyList())
            .filter { isUsableUnderlying(cm, it) }
            .maxByOrNull { network ->
                val caps = runCatching { cm.getNetworkCapabilities(network) }.getOrNull()
                var score = 0
                if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) score = 8
                if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) score += 2
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) score += 2
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) score++
                score
            }
    }

    /**
     * A network counts as usable when it has the internet capability and is not a VPN transport. A
     * failed capabilities lookup counts as unusable.
     */
    fun isUsableUnderlying(cm: ConnectivityManager, network: Network): Boolean {
        val caps = runCatching { cm.getNetworkCapabilities(network) }.getOrNull() ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * Keeps the app's own traffic outside the tunnel. A failure here is logged, not thrown.
     */
    private fun excludeControlPlaneFromTunnel(builder: Builder) {
        runCatching { builder.addDisallowedApplication(packageName) }
            .onFailure {
                AppLogHolder.logger.warn(
                    it,
                    "control plane package could not be excluded from VPN",
                )
            }
    }

    /**
     * Blank names are skipped, and the app's own package is never added to an allowed list.
     * Rejected names, such as packages not installed, are ignored without logging.
     */
    private fun addPackages(builder: Builder, names: StringIterator?, allowed: Boolean) {
        if (names == null) return
        while (names.hasNext()) {
            val name = names.next()
            if (name.isNotBlank() && (!allowed || name != packageName)) {
                runCatching {
                    if (allowed) builder.addAllowedApplication(name) else builder.addDisallowedApplication(name)
                }
            }
        }
    }

    /**
     * Uses the same separators as DNS parsing. The app's own package is removed in both modes.
     * Inside forEach the lambda parameter shadows the service's packageName, while the filter
     * above compares against the service's own.
     */
    private fun addManualPackages(builder: Builder, raw: String, allowed: Boolean) {
        raw.split(',', '\n', ' ')
            .map { it.trim() }
            .filter { it.isNotEmpty() && it != packageName }
            .distinct()
            .forEach { packageName ->
                runCatching {
                    if (allowed) {
                        builder.addAllowedApplication(packageName)
                    } else {
                        builder.addDisallowedApplication(packageName)
                    }
                }.onFailure {
                    AppLogHolder.logger.warn(it, "split tunnel package ignored: %s", packageName)
                }
            }
    }

    /**
     * Replaces foreground notification 101. The !! throws if the NotificationManager service is
     * missing.
     */
    fun notify(text: String) {
        notifications.context.getSystemService(NotificationManager::class.java)!!
            .notify(101, notifications.buildNotification(text, null, null, true))
    }

    /**
     * Every call writes a full snapshot. Always-on and lockdown are read only on Android Q and
     * above, coreRunning also needs a server and a TUN descriptor, and internetAvailable fills
     * both network fields.
     */
    private fun updateProtectionState(
        validationLevel: ValidationLevel,
        internetAvailable: Boolean?,
        egress: VpnEgressDiagnostics,
        note: String,
    ) {
        val isVpnConnected = VpnState.status.value.isConnected
        VpnState.setProtectionState(
            VpnProtectionState(
                alwaysOnEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) isAlwaysOn else false,
                lockdownEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) isLockdownEnabled else false,
                serviceRunning = isVpnConnected,
                coreRunning = isVpnConnected && server != null && tunFdRaw >= 0,
                validationLevel = validationLevel,
                underlyingNetworkAvailable = internetAvailable,
                internetAvailable = internetAvailable,
                egress = egress,
                lastNote = note,
            ),
        )
    }

    /**
     * Speeds go through formatSpeed, and the text depends only on the current status. Each call
     * replaces notification 101.
     */
    fun notifyTraffic(rxSpeed: Long, txSpeed: Long, isDeviceWide: Boolean) {
        val manager = notifications.context.getSystemService(NotificationManager::class.java)!!
        val contentText = when (VpnState.status.value) {
            is ConnectedCheckingIpState -> StringResources.localize("VPN подключён. Проверяем внешний IP.")
            is ConnectedUnverifiedState -> StringResources.localize("VPN подключен")
            else -> StringResources.localize("VPN подключен")
        }
        manager.notify(
            101,
            notifications.buildNotification(
                contentText,
                notifications.formatSpeed(rxSpeed),
                notifications.formatSpeed(txSpeed),
                isDeviceWide,
            ),
        )
    }

    /**
     * Tells the system which physical network carries the tunnel; passing null lets the system
     * follow the default network. Failures are ignored, but the field is updated first regardless.
     */
    fun updateUnderlyingNetwork(network: Network?) {
        underlyingNetwork = network
        runCatching {
            if (network != null) {
                setUnderlyingNetworks(arrayOf(network))
            } else {
                setUnderlyingNetworks(null)
            }
        }
    }

    /**
     * Paths point into the app's private directories. Listen port 0 and a 300-line log cap are set
     * before Libbox.setup.
     */
    private fun setupLibbox() {
        if (libboxReady) return
        val opts = SetupOptions().apply {
            setBasePath(filesDir.absolutePath)
            setWorkingPath(filesDir.absolutePath)
            setTempPath(cacheDir.absolutePath)
            setFixAndroidStack(true)
            setCommandServerListenPort(0)
            setLogMaxLines(300)
            setDebug(false)
        }
        Libbox.setup(opts)
        libboxReady = true
    }

    /**
     * Clears the stop flag and probe time, and closes any stale interface monitor from a previous
     * generation. Advanced settings must load before the core starts, since openTun reads them. If
     * checkConfig throws, startOrReloadService is never reached and the error goes to the caller.
     */
    suspend fun startVpn(config: String) {
        stopInProgress = false
        lastProbeTime = 0L
        ifaceMonitorListener?.let { closeDefaultInterfaceMonitor(it) }

        advancedSettings = DragonSettingsRepository(applicationContext).advancedSettings.first()
        setupLibbox()

        val prepared = ConfigPreprocessor.process(config)
        var activeServer = server
        if (activeServer == null) {
            activeServer = Libbox.newCommandServer(this, this)
            server = activeServer
            activeServer.start()
        }
        activeServer.checkConfig(prepared)
        activeServer.startOrReloadService(prepared, OverrideOptions())
    }

    /**
     * Needs a cached last_config from the secure runtime preferences and throws when it or the
     * host is blank. The selection itself runs on the IO dispatcher.
     */
    suspend fun selectServerHost(host: String) {
        if (host.isBlank()) throw IllegalStateException("server_host_empty")
        val appContext = applicationContext
        val cachedConfig = SecurePrefs(
            appContext,
            "secure_vpn_runtime_v2",
            "secure_vpn_runtime_v2",
            "secure_vpn_runtime",
            setOf("last_config"),
        ).decrypt("last_config").orEmpty()
        if (cachedConfig.isBlank()) throw IllegalStateException("vpn_config_not_cached")
        withContext(Dispatchers.IO) {
            OutboundSelector.select(cachedConfig, host)
        }
    }

    /**
     * At most three reconnects per revoke sequence. If the auto-reconnect setting cannot be read,
     * it is treated as off and the service stops.
     */
    suspend fun handleVpnRevokedWithRetry() {
        val maxReconnectAttempts = 3
        val autoReconnect = runCatching {
            DragonSettingsRepository(applicationContext).autoReconnectEnabled.first()
        }.getOrDefault(false)
        if (!autoReconnect) {
            stopVpn("revoke")
            return
        }

        // Pre-increment means attempts 1, 2 and 3 proceed, and the fourth call gives up.
        if (++reconnectAttempts > maxReconnectAttempts) {
            AppLogHolder.logger.warn("Auto reconnect: max reconnect attempts reached, giving up")
            VpnState.record(Failed("auto_reconnect_max_attempts"))
            notify(StringResources.localize("VPN: превышен лимит переподключений. Попробуйте позже."))
            stopVpn("auto_reconnect_max_attempts")
            return
        }

        val appContext = applicationContext
        val cachedConfig = SecurePrefs(
            appContext,
            "secure_vpn_runtime_v2",
            "secure_vpn_runtime_v2",
            "secure_vpn_runtime",
            setOf("last_config"),
        ).decrypt("last_config").orEmpty()
        if (cachedConfig.isBlank()) {
            VpnState.record(Failed("auto_reconnect_no_cached_config"))
            notify(StringResources.localize("VPN разорван - нет сохранённого конфига"))
            stopVpn("revoke_no_config")
            return
        }

        // Exponential backoff, capped at 30 s.
        val backoff = (1000L shl (reconnectAttempts - 1)).coerceAtMost(30000L)
        AppLogHolder.logger.debug(
            "Auto reconnect: attempt %d/%d, backoff %d ms",
            reconnectAttempts,
            maxReconnectAttempts,
            backoff,
        )
        notify(StringResources.localize("VPN разорван - переподключаемся (%d/%d)", reconnectAttempts, maxReconnectAttempts))
        delay(backoff)

        VpnState.record(ConnectingState)
        // Detaching resets reconnectAttempts to 0, so the count is saved and restored for the
        // failure branch. Teardown keeps the foreground notification and state, and the old server
        // shuts down on its own thread while the new one starts.
        runCatching {
            val attempt = reconnectAttempts
            val oldServer = detachActiveServerForShutdown()
            reconnectAttempts = attempt
            performLocalVpnTeardown(stopService = false, clearForeground = false, resetRuntimeState = false)
            shutdownServerAsync(oldServer, "auto_reconnect")
            startVpn(cachedConfig)
            // startWatchdog resets reconnectAttempts to 0, so a successful restart begins a fresh
            // retry budget.
            startWatchdog()
            startTrafficLoop()
        }.onFailure { error ->
            AppLogHolder.logger.error(error, "Auto reconnect %d/%d failed", reconnectAttempts, maxReconnectAttempts)
            // Gives up at the maximum; otherwise it relaunches, and the next call increments the
            // restored count.
            if (reconnectAttempts >= maxReconnectAttempts) {
                VpnState.record(Failed(error.message ?: "auto_reconnect_failed"))
                notify(StringResources.localize("VPN: не удалось переподключиться. Попробуйте вручную."))
                stopVpn("auto_reconnect_failed")
            } else {
                scope.launch { handleVpnRevokedWithRetry() }
            }
        }
    }

    /**
     * The two probes run one after another with 8 s timeouts each, so this can take about 16 s. A
     * timeout counts as no internet or as an Unavailable egress.
     */
    suspend fun refreshVpnDiagnostics(reason: String) {
        val current = VpnState.diagnostics.value
        updateProtectionState(
            current.validationLevel,
            current.underlyingNetworkAvailable,
            VpnEgressDiagnostics(status = EgressStatus.Checking, checkedAtMillis = System.currentTimeMillis()),
            "${reason}_egress_checking",
        )

        val internetAvailable = withTimeoutOrNull(8000L) { InternetProbe.check() } ?: false
        val egress = withTimeoutOrNull(8000L) { egressDiagnosticsClient.probe() }
            ?: VpnEgressDiagnostics(
                status = EgressStatus.Unavailable,
                checkedAtMillis = System.currentTimeMillis(),
                message = "egress_probe_timeout",
            )

        // Uses the egress check time when present, otherwise the current time.
        lastProbeTime = egress.checkedAtMillis ?: System.currentTimeMillis()
        val confirmed = egress.status == EgressStatus.Confirmed

        // A confirmed egress outranks internet reachability. For example, an egress timeout with
        // internet available under reason "watchdog" gives InternetAvailableOnly and the note
        // "watchdog_internet_available_egress_unavailable".
        updateProtectionState(
            when {
                confirmed -> ValidationLevel.TunnelEgressConfirmed
                internetAvailable -> ValidationLevel.InternetAvailableOnly
                else -> ValidationLevel.None
            },
            internetAvailable,
            egress,
            when {
                confirmed -> "${reason}_tunnel_egress_confirmed"
                internetAvailable -> "${reason}_internet_available_egress_unavailable"
                else -> "${reason}_internet_unavailable_egress_unavailable"
            },
        )

        // A confirmed egress records ConnectedState, anything else records
        // ConnectedUnverifiedState. The notification text is the same in both cases.
        if (confirmed) {
            VpnState.record(ConnectedState)
            notify(StringResources.localize("VPN подключён"))
        } else {
            VpnState.record(ConnectedUnverifiedState)
            if (!internetAvailable) {
                AppLogHolder.logger.warn("$reason: internet probe failed; VPN is running but egress diagnostics are unavailable")
            }
            notify(StringResources.localize("VPN подключён"))
        }
    }

    /**
     * adoptFd takes ownership of the raw descriptor back, so closing it closes the tunnel; the
     * field is then reset so it is never closed twice. An existing Failed status is kept so its
     * reason stays visible.
     */
    private fun performLocalVpnTeardown(
        stopService: Boolean,
        clearForeground: Boolean = true,
        resetRuntimeState: Boolean = true,
    ) {
        val fd = tunFdRaw
        if (fd >= 0) {
            runCatching { ParcelFileDescriptor.adoptFd(fd).close() }
            tunFdRaw = -1
        }
        if (resetRuntimeState) {
            if (VpnState.status.value !is Failed) {
                VpnState.record(DisconnectedState)
            }
            VpnState.setProtectionState(VpnProtectionState())
        }
        if (clearForeground) {
            runCatching { stopForeground(STOP_FOREGROUND_REMOVE) }
                .onFailure { AppLogHolder.logger.warn(it, "stopForeground failed during VPN stop") }
        }
        if (stopService) {
            stopSelf()
        }
    }

    /**
     * The synchronized check keeps concurrent stops from running twice. The flag is cleared in
     * finally so a later stop can still run, and sendNotification ignores core messages while it
     * is set.
     */
    internal fun stopVpn(reason: String = "stop", stopService: Boolean = true) {
        AppLogHolder.logger.debug("stopVpn reason=$reason")
        synchronized(this) {
            if (stopInProgress) return
            stopInProgress = true
        }
        try {
            val activeServer = detachActiveServerForShutdown()
            performLocalVpnTeardown(stopService)
            shutdownServerAsync(activeServer, reason)
        } finally {
            stopInProgress = false
        }
    }

    /**
     * A daemon thread does not keep the process alive. Errors from stopServiceEx and close are
     * logged one by one, so close still runs after a failed stop.
     */
    private fun shutdownServerAsync(activeServer: CommandServer?, reason: String) {
        if (activeServer == null) return
        // Stop and close the server on a daemon thread so the caller never blocks on it.
        val thread = Thread({
            AppLogHolder.logger.debug("shutdownServerAsync reason=$reason")
            runCatching { activeServer.stopServiceEx() }
                .onFailure { AppLogHolder.logger.warn(it, "stopServiceEx failed during $reason") }
            runCatching { activeServer.close() }
                .onFailure { AppLogHolder.logger.warn(it, "close failed during $reason") }
        }, "DragonVpnShutdown-$reason")
        thread.isDaemon = true
        thread.start()
    }

    /**
     * Cancels every job and resets the counters before touching the server. It also closes the
     * monitor and hands back the old server, so the caller shuts down only that generation.
     */
    private fun detachActiveServerForShutdown(): CommandServer? {
        // Detach the server from the field first so the teardown only affects
        // the current generation.
        watchdog?.cancel()
        periodicWatchdog?.cancel()
        trafficJob?.cancel()
        reconnectAttempts = 0
        lastProbeTime = 0L

        val listener = ifaceMonitorListener
        if (listener != null) closeDefaultInterfaceMonitor(listener)
        ifaceMonitorListener = null

        val snapshot = server
        server = null
        return snapshot
    }

    /**
     * Cancels both watchdog jobs before launching the initial check, so only one watchdog
     * generation runs.
     */
    private fun startWatchdog() {
        watchdog?.cancel()
        periodicWatchdog?.cancel()
        reconnectAttempts = 0
        watchdog = scope.launch { initialWatchdogCheck(this@DragonVpnService) }
    }

    /** The service's own watchdog start, without the tun check; startWatchdog runs initialWatchdogCheck. */
    private fun startWatchdogWithoutTunCheck() {
        // The refresh completes before the periodic loop starts, since both run one after another
        // in one coroutine.
        watchdog = scope.launch {
            refreshVpnDiagnostics("watchdog")
            startPeriodicWatchdog()
        }
    }

    fun startPeriodicWatchdog() {
        periodicWatchdog?.cancel()
        // The previous loop is cancelled first. The launched coroutine's own scope is passed to
        // the loop.
        periodicWatchdog = scope.launch { periodicWatchdogLoop(this, this@DragonVpnService) }
    }

    private fun startTrafficLoop() {
        trafficJob?.cancel()
        // Any running poller is cancelled before a new one is launched, so only one poller runs.
        trafficJob = scope.launch { trafficStatsPoller(this@DragonVpnService) }
    }

    /**
     * The service's own traffic loop, the device's totals published as the session's; startTrafficLoop runs
     * trafficStatsPoller.
     */
    private fun startDeviceTrafficLoop() {
        // Deltas are taken about once per second from device-wide counters. For example, rx going
        // from 1,000,000 to 1,250,000 reports 250,000.
        trafficJob = scope.launch {
            var lastRx = TrafficStats.getTotalRxBytes()
            var lastTx = TrafficStats.getTotalTxBytes()
            while (isActive) {
                delay(1000L)
                val rx = TrafficStats.getTotalRxBytes()
                val tx = TrafficStats.getTotalTxBytes()
                notifyTraffic(rx - lastRx, tx - lastTx, true)
                VpnState.publishTraffic(VpnTraffic(rx - lastRx, tx - lastTx, rx, tx, true))
                lastRx = rx
                lastTx = tx
            }
        }
    }

    fun emitDefaultInterface(
        network: Network?,
        listener: InterfaceUpdateListener,
    ) {
        // If the link-properties lookup throws, the listener gets no update at all.
        val interfaceName = runCatching {
            val cm = getSystemService(ConnectivityManager::class.java)
            val props = if (network != null && cm != null) cm.getLinkProperties(network) else null
            props?.interfaceName
        }.getOrElse { return }
        runCatching {
            val name = interfaceName ?: ""
            // A missing interface name is reported as an empty interface with index -1.
            if (name.isBlank()) {
                listener.updateDefaultInterface("", -1, false, false)
                return
            }
            val idx = runCatching { NetworkInterface.getByName(name)?.index ?: -1 }.getOrDefault(-1)
            // Only a positive index is emitted right away; otherwise DefaultInterfaceUpdater
            // resolves it in the scope.
            if (idx > 0) {
                AppLogHolder.logger.debug("emitDefaultInterface name=%s idx=%d", name, idx)
                listener.updateDefaultInterface(name, idx, false, false)
                return
            }
            // The interface index is not resolvable yet; resolve it again asynchronously.
            scope.launch { DefaultInterfaceUpdater(name, listener).update() }
        }
    }
}
