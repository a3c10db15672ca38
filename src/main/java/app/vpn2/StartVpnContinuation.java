/*
 * Holds the resumable state for the VPN service's startVpn. A tag, the service and the started
 * service survive across suspensions, and invokeSuspend re-enters startVpn with null and this
 * object.
 */
package app.vpn2;

import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService;

public final class StartVpnContinuation extends coroutineimpl.Continuation {
    public final DragonVpnService owner;
	
	public Object result;
	
	public int label;

	public String tag;
	public DragonVpnService service;
	public DragonVpnService startedService;
	
	public StartVpnContinuation(DragonVpnService vpnService, coroutinecore.Continuation continuation) {
		super(continuation);
		owner = vpnService;
	}
	
	@Override
	public final Object invokeSuspend(Object data) {
		result = data;
		// The top bit of label flags the resume.
		label |= Integer.MIN_VALUE;
		return owner.startVpn(null, this);
	}
}
