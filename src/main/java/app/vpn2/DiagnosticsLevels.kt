package app.vpn2

/** How far the watchdog could verify the tunnel: nothing, plain internet, or the tunnel's egress. */
enum class ValidationLevel { None, InternetAvailableOnly, TunnelEgressConfirmed }

/** The egress check's result. */
enum class EgressStatus { NotChecked, Checking, Confirmed, Unavailable }

/** The DNS leak check's result. */
enum class DnsStatus { NotChecked, NoLeakDetected, LeakDetected, Unavailable }
