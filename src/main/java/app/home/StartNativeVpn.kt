/*
 * A HomeEffect variant carrying the config string to start a native VPN with.
 */
package app.home

data class StartNativeVpn(val config: String) : HomeEffect
