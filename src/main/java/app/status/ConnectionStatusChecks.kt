package app.status

import app.vpn2.ConnectingState
import app.vpn2.ConnectionStatus
import app.vpn2.isConnected

/** True from the connect request until the VPN stops or fails. */
fun ConnectionStatus.isConnectingOrConnected(): Boolean = this is ConnectingState || isConnected
