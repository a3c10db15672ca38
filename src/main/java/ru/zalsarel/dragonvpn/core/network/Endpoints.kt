package ru.zalsarel.dragonvpn.core.network

/**
 * Hosts and addresses the app calls. Each is read from a Java system property on every use, so a
 * run or test can point it elsewhere (e.g. at 127.0.0.1); the default is the value the code held.
 */
object Endpoints {
    /** API base URL; Retrofit needs the trailing "/". */
    @JvmStatic
    val apiBaseUrl: String get() = setting("dragonvpn.api.base_url", "https://api.vpn.example/")

    /**
     * Certificate pins for the API host, "sha256/..." separated by commas. A line "host: pins" binds
     * its pins to that host instead. Blank means none.
     */
    @JvmStatic
    val apiCertificatePins: String get() = setting("dragonvpn.api.certificate_pins", "")

    /** Backend that serves the desktop (loopback) Google sign-in start page. */
    @JvmStatic
    val googleAuthBaseUrl: String get() = setting("dragonvpn.google_auth.base_url", "https://backend.example/")

    /** API host whose Google start paths may be opened in the browser. */
    @JvmStatic
    val apiHost: String get() = setting("dragonvpn.api.host", "api.vendor.example")

    @JvmStatic
    val paymentHosts: Set<String>
        get() = settingList("dragonvpn.payment.hosts", "yookassa.ru,checkout.yookassa.ru,kassa.yoomoney.ru,yoomoney.ru").toSet()

    @JvmStatic
    val trustedHosts: Set<String> get() = settingList("dragonvpn.trusted.hosts", "vendor.example").toSet()

    @JvmStatic
    val telegramHosts: Set<String> get() = settingList("dragonvpn.telegram.hosts", "t.me,telegram.me").toSet()

    @JvmStatic
    val googleAuthHosts: Set<String> get() = settingList("dragonvpn.google.hosts", "accounts.google.com").toSet()

    /** The only origin update APKs are downloaded from. */
    @JvmStatic
    val updateBaseUrl: String get() = setting("dragonvpn.update.base_url", "https://api.updates.example/")

    /** Trace page read for the egress IP, and its fallback by address. */
    @JvmStatic
    val traceUrl: String get() = setting("dragonvpn.trace.url", "https://cloudflare.com/cdn-cgi/trace")

    @JvmStatic
    val traceFallbackUrl: String get() = setting("dragonvpn.trace.fallback_url", "https://1.1.1.1/cdn-cgi/trace")

    /** Connectivity probe addresses: first the HTTPS ones, then the plain DNS ones. */
    @JvmStatic
    val probeHttpsHosts: List<String> get() = settingList("dragonvpn.probe.https_hosts", "1.1.1.1,8.8.4.4,208.67.222.222")

    /** The probe address at [index]; a shorter list set in its place repeats its last entry. */
    @JvmStatic
    fun probeHttpsHost(index: Int): String = probeHttpsHosts.let { it.getOrElse(index) { _ -> it.last() } }

    @JvmStatic
    val probeHttpsPort: Int get() = setting("dragonvpn.probe.https_port", "443").toInt()

    @JvmStatic
    val probeDnsHosts: List<String> get() = settingList("dragonvpn.probe.dns_hosts", "1.1.1.1,8.8.8.8")

    @JvmStatic
    fun probeDnsHost(index: Int): String = probeDnsHosts.let { it.getOrElse(index) { _ -> it.last() } }

    @JvmStatic
    val probeDnsPort: Int get() = setting("dragonvpn.probe.dns_port", "53").toInt()

    private fun setting(name: String, default: String): String =
        System.getProperty(name)?.takeIf { it.isNotBlank() } ?: default

    private fun settingList(name: String, default: String): List<String> =
        setting(name, default).split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
