/*
 * Plain advanced VPN settings; split tunnel mode and packages stay free text here.
 */
package app.settings

data class VpnAdvancedSettings(
    val autoConnectEnabled: Boolean,
    val strictSecurityModeEnabled: Boolean,
    val customDnsServers: String,
    val splitTunnelMode: String,
    val splitTunnelPackages: String,
)
