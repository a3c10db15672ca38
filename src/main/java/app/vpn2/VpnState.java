package app.vpn2;

import app.flow.internal.MutableStateFlowImpl;
import app.flow.internal.StateFlow;
import app.flow.internal.StateFlows;
import statusutil.StatusChecks;

/**
 * Process-wide VPN state. Each mutable flow is exposed read-only through the StateFlow that
 * follows it.
 */
public abstract class VpnState {

    public static final MutableStateFlowImpl statusFlow =
			StateFlows.mutableStateFlow((IdleStatus.INSTANCE));
	
	public static final StateFlow statusShared = 
			StateFlows.asStateFlow(statusFlow);
	
	public static final MutableStateFlowImpl revokedFlow = 
			StateFlows.mutableStateFlow(Boolean.FALSE);
	
	public static final StateFlow revokedShared = 
			StateFlows.asStateFlow(revokedFlow);
	
	public static final MutableStateFlowImpl trafficFlow = 
			StateFlows.mutableStateFlow(new VpnTraffic());
	
	public static final StateFlow trafficShared = 
			StateFlows.asStateFlow(trafficFlow);
			
	public static final MutableStateFlowImpl diagnosticsFlow = 
			StateFlows.mutableStateFlow(new VpnProtectionState());
	
	public static final StateFlow diagnosticsShared = 
			StateFlows.asStateFlow(diagnosticsFlow);
	
	/**
	 * The status and the revoked flag are written in two separate updates. An observer can briefly
	 * see the new status with the old flag.
	 */
	public static void setStatus(ConnectionStatus status) {
		MutableStateFlowImpl stateFlow = statusFlow;
		// getClass() throws NullPointerException if the flow is null, before any update is made.
		stateFlow.getClass();
		stateFlow.updateState(null, status);

		// The revoked flag is always derived from the status just set, so the two are never set
		// independently here.
		Boolean foo = StatusChecks.statusFlag(status);

		MutableStateFlowImpl stateFlow2 = revokedFlow;
		stateFlow2.getClass();
		stateFlow2.updateState(null, foo);
	}
}
