/*
 * Zero-argument callback that picks one of two VPN service factories by kind: 0 creates the
 * notifications, and any other value creates the egress diagnostics client.
 */
package app.vpn2;

import kotlin.jvm.functions.Function0;
import ru.zalsarel.dragonvpn.core.vpn.DragonVpnService;

public final class ServiceCallback implements Function0 {
    public final int kind;
	public final DragonVpnService service;
	
	public ServiceCallback(DragonVpnService service, int i) {
		kind = i;
		this.service = service;
	}
	
	@Override
	public final Object invoke() {
		int i = kind;
		DragonVpnService obj = service;
		if (i == 0) {
            return DragonVpnService.createNotifications(obj);
        }
		// Any kind other than 0, for example 1 or -1, ends up here.
		return DragonVpnService.createEgressDiagnosticsClient(obj);
	}
}
