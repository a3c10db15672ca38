/*
 * Carries the failure text of a connection attempt as a ConnectionStatus.
 */
package app.vpn2

data class Failed(val reason: String) : ConnectionStatus
