/*
 * Takes values emitted by five kinds of flow and folds each into HomeViewModel's mutableState;
 * $r8$classId decides which kind this instance handles. Ids 0 to 3 copy the current HomeUiState
 * and change one piece: the connection status, the traffic, a string value or the server-selection
 * prefs. Any other id expects a Boolean and rebuilds the state instead.
 */
package app.home;

import app.servers.ServerSelectionPrefs;
import app.vpn2.ConnectionStatus;
import app.vpn2.VpnState;
import app.vpn2.VpnTraffic;

public final class ViewStateCollector implements d3.k_2 {
    public final int $r8$classId;
    public final HomeViewModel this$0;

    public ViewStateCollector(HomeViewModel homeViewModel, int i) {
        this.$r8$classId = i;
        this.this$0 = homeViewModel;
    }

    @Override // d3.k_2
    public final Object emit(Object obj, B2.e_2 continuation) {
        switch (this.$r8$classId) {
            case 0:
                ConnectionStatus connectionStatus = (ConnectionStatus) obj;
                d3.i0_2 mutableStateFlow = this.this$0.mutableState;
                // The copy starts from the value read on this same line, so every field other than
                // the status keeps what mutableState held at that moment.
                mutableStateFlow.j(null, HomeUiState.copy$default((HomeUiState) mutableStateFlow.getValue(), false, null, null, connectionStatus, false, false, null, null, false, false, null, null, null, null, 32751));
                break;
            case 1:
                VpnTraffic vpnTraffic = (VpnTraffic) obj;
                d3.i0_2 mutableStateFlow2 = this.this$0.mutableState;
                mutableStateFlow2.j(null, HomeUiState.copy$default((HomeUiState) mutableStateFlow2.getValue(), false, null, null, null, false, false, null, null, false, false, null, null, null, vpnTraffic, 16383));
                break;
            case 2:
                String str = (String) obj;
                d3.i0_2 mutableStateFlow3 = this.this$0.mutableState;
                mutableStateFlow3.j(null, HomeUiState.copy$default((HomeUiState) mutableStateFlow3.getValue(), false, null, null, null, false, false, null, null, false, false, null, null, str, null, 24575));
                break;
            case 3:
                ServerSelectionPrefs serverSelectionPrefs = (ServerSelectionPrefs) obj;
                d3.i0_2 mutableStateFlow4 = this.this$0.mutableState;
                mutableStateFlow4.j(null, HomeUiState.copy$default((HomeUiState) mutableStateFlow4.getValue(), false, null, null, null, false, false, null, null, false, false, null, serverSelectionPrefs, null, null, 28671));
                break;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                HomeViewModel homeViewModel = this.this$0;
                d3.i0_2 mutableStateFlow5 = homeViewModel.mutableState;
                // Here a new HomeUiState is built rather than copied. The Boolean fills both
                // leading arguments, and the status is read from VpnState.statusShared instead of
                // the current state. Servers, selection prefs, language tag and traffic are
                // carried over from mutableState.
                mutableStateFlow5.j(null, new HomeUiState(booleanValue, booleanValue, (ConnectionStatus) VpnState.statusShared.flow.getValue(), ((HomeUiState) homeViewModel.mutableState.getValue()).servers, ((HomeUiState) homeViewModel.mutableState.getValue()).serverSelectionPrefs, ((HomeUiState) homeViewModel.mutableState.getValue()).languageTag, ((HomeUiState) homeViewModel.mutableState.getValue()).traffic, 3820));
                // A true value also asks the view model to reconnect, but only after the new state
                // has been handed to mutableState.
                if (booleanValue) {
                    homeViewModel.reconnectIfNeeded();
                }
                break;
        }
        return app.coroutines2.V_2.a;
    }
}
