/*
 * Holds the resumable state for the VPN service's handleVpnRevokedWithRetry. An attempt count, the
 * service and a stop state survive across suspensions, and invokeSuspend re-enters the method with
 * this object.
 */
package app.vpn2;

import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService;

public final class RevokedRetryContinuation extends coroutineimpl.Continuation {
    public final DragonVpnService owner;
	
	public Object result;
	
	public int label;
	
	public int attempt;
	public DragonVpnService service;
	public Object stopState;
	
	public RevokedRetryContinuation(DragonVpnService vpnService, coroutinecore.Continuation continuation) {
		super(continuation);
		owner = vpnService;
	}
	
	@Override
	public final Object invokeSuspend(Object data) {
		result = data;
		// The top bit of label marks this continuation as resumed.
		label |= Integer.MIN_VALUE;
		return owner.handleVpnRevokedWithRetry(this);
	}
}
