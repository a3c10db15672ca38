/*
 * Process-wide holder of VPN state flows for connection status, a running flag, traffic figures
 * and protection diagnostics. Each mutable flow has a read-only StateFlow view and a setter that
 * publishes new values. setStatus also derives the running flag from each status, so the two flows
 * stay in step.
 */
package app.vpn2;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class VpnState {

    public static final MutableStateFlow<ConnectionStatus> statusFlow =
			StateFlowKt.<ConnectionStatus>MutableStateFlow((IdleStatus.INSTANCE));
	
	public static final StateFlow<ConnectionStatus> statusShared = 
			FlowKt.asStateFlow(statusFlow);
	
	public static final MutableStateFlow<Boolean> revokedFlow = 
			StateFlowKt.MutableStateFlow(Boolean.FALSE);
	
	public static final StateFlow<Boolean> revokedShared = 
			FlowKt.asStateFlow(revokedFlow);
	
	public static final MutableStateFlow<VpnTraffic> trafficFlow = 
			StateFlowKt.MutableStateFlow(new VpnTraffic());
	
	public static final StateFlow<VpnTraffic> trafficShared = 
			FlowKt.asStateFlow(trafficFlow);
			
	public static final MutableStateFlow<VpnProtectionState> diagnosticsFlow = 
			StateFlowKt.MutableStateFlow(new VpnProtectionState());
	
	public static final StateFlow<VpnProtectionState> diagnosticsShared = 
			FlowKt.asStateFlow(diagnosticsFlow);
	
	public static void setStatus(ConnectionStatus status) {
		MutableStateFlow<ConnectionStatus> stateFlow = statusFlow;
		// getClass() serves only as a null check on the flow before setValue.
		stateFlow.getClass();
		stateFlow.setValue(status);

		// The running flag is recomputed by ConnectionStatusKt.isConnected on every status change,
		// not set on its own.
		Boolean foo = ConnectionStatusKt.isConnected(status);

		MutableStateFlow<Boolean> stateFlow2 = revokedFlow;
		stateFlow2.getClass();
		stateFlow2.setValue(foo);
	}

	/** The names the service and the screens use for the flows above. */
	public static final StateFlow<ConnectionStatus> status = statusShared;

	public static final StateFlow<Boolean> vpnRunning = revokedShared;

	public static final StateFlow<VpnTraffic> traffic = trafficShared;

	public static final StateFlow<VpnProtectionState> diagnostics = diagnosticsShared;

	/**
	 * Delegates to setStatus, so it updates both the status and the running flag.
	 */
	public static void record(ConnectionStatus status) {
		setStatus(status);
	}

	/**
	 * Also delegates to setStatus, with the same effect on both flows.
	 */
	public static void updateStatus(ConnectionStatus status) {
		setStatus(status);
	}

	public static void setProtectionState(VpnProtectionState state) {
		// Writes only the diagnostics flow; the status and the running flag are left unchanged.
		diagnosticsFlow.setValue(state);
	}

	public static void publishTraffic(VpnTraffic traffic) {
		// Replaces the traffic value; StateFlow skips emitting a value equal to the current one,
		// and VpnTraffic.equals decides that.
		trafficFlow.setValue(traffic);
	}
}
