/*
 * Immutable state of the home screen. The job functions in this package change it by copy on
 * vm.mutableState, so each one sets only its own fields and keeps the rest. The defaults describe
 * a signed-out, disconnected, idle screen with no servers, no selection and language tag "ru".
 */
package app.home

import app.servers.ServerSelectionPrefs
import app.vpn2.ConnectionStatus
import app.vpn2.VpnTraffic
import ru.zalsarel.dragonvpn.domain.models.DashboardSnapshot
import ru.zalsarel.dragonvpn.domain.models.VpnServer

data class HomeUiState(
    val isAuthed: Boolean = false,
    val loading: Boolean = false,
    val snapshot: DashboardSnapshot? = null,
    val error: String? = null,
    val vpnStatus: ConnectionStatus = ConnectionStatus.Disconnected,
    val trialEligible: Boolean = false,
    val trialActivating: Boolean = false,
    val trialMessage: String? = null,
    val servers: List<VpnServer> = emptyList(),
    val serversLoading: Boolean = false,
    val pinging: Boolean = false,
    val switchingServerId: Long? = null,
    val serverSelectionPrefs: ServerSelectionPrefs = ServerSelectionPrefs(),
    val languageTag: String = "ru",
    val selectedServerId: Long? = null,
    val traffic: VpnTraffic = VpnTraffic(),
)
