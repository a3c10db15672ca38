package app.vpn2

/**
 * The VPN connection states that VpnState records: Connecting, then ConnectedCheckingIp once the tun is open, then
 * Connected (egress confirmed) or ConnectedUnverified; Disconnected after a stop; Failed with a reason.
 */
sealed interface ConnectionStatus {
    companion object {
        val Disconnected: ConnectionStatus get() = DisconnectedState
    }
}

/** Before the service has reported anything in this process. */
object IdleStatus : ConnectionStatus

object ConnectingState : ConnectionStatus

object ConnectedCheckingIpState : ConnectionStatus

object ConnectedState : ConnectionStatus

object ConnectedUnverifiedState : ConnectionStatus

object DisconnectedState : ConnectionStatus

/** True once the tun is open, whatever the egress check said. */
val ConnectionStatus.isConnected: Boolean
    get() = this is ConnectedCheckingIpState || this is ConnectedState || this is ConnectedUnverifiedState
