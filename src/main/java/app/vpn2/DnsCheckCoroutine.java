package app.vpn2;

import app.coroutines.CoroutineScope;
import coroutineintrinsics.CoroutineSingletons;
import coroutineutil.CoroutineHelpers;
import functions.ComposeFunction2;
import app.coroutines2.ColorStop;
import app.coroutines2.Unit;
import netcheck.DnsUtil;
import ru.zalsarel.dragonvpn.core.network.Endpoints;

import java.util.Iterator;
import java.util.List;

/**
 * Connectivity check. It yields true as soon as any listed server is reachable, and false only
 * when all five fail.
 */
public final class DnsCheckCoroutine extends coroutineimpl.SuspendLambda implements ComposeFunction2 {
	
	public DnsCheckCoroutine(int i, coroutinecore.Continuation 
			continuation) {
		super(i, continuation);
	}
	
	@Override
	public final coroutinecore.Continuation create(Object obj, coroutinecore.Continuation 
			continuation) {
		return new DnsCheckCoroutine(2, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object continuation) {
		CoroutineScope coroutineScope = (CoroutineScope) obj;
		coroutinecore.Continuation continuation_ = (coroutinecore.Continuation) continuation;
		return ((DnsCheckCoroutine) create(coroutineScope, 
				continuation_)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineHelpers.throwOnFailure(obj);
		// First try HTTPS endpoints, then fall back to plain DNS ports
		ColorStop[] dohServers = new ColorStop[3];
		Integer httpsPort = Endpoints.getProbeHttpsPort();
		dohServers[0] = new ColorStop(Endpoints.probeHttpsHost(0), httpsPort);
		dohServers[1] = new ColorStop(Endpoints.probeHttpsHost(1), httpsPort);
		dohServers[2] = new ColorStop(Endpoints.probeHttpsHost(2), httpsPort);
		List dohList = kotlin.collections.t_2.Q(dohServers);
		if (!dohList.isEmpty()) {
			Iterator iter = dohList.iterator();
			while (iter.hasNext()) {
				// Servers are probed one at a time in list order. The first reachable one ends the
				// check, so later servers are never contacted.
				if (DnsUtil.isReachable((ColorStop) iter.next())) {
					return true;
				}
			}
		}
		// Reached only when no port-443 endpoint answered.
		ColorStop[] dnsServers = new ColorStop[2];
		Integer dnsPort = Endpoints.getProbeDnsPort();
		dnsServers[0] = new ColorStop(Endpoints.probeDnsHost(0), dnsPort);
		Integer dnsPort2 = Endpoints.getProbeDnsPort();
		dnsServers[1] = new ColorStop(Endpoints.probeDnsHost(1), dnsPort2);
		List dnsList = kotlin.collections.t_2.Q(dnsServers);
		if (!dnsList.isEmpty()) {
			Iterator iterator = dnsList.iterator();
			while (iterator.hasNext()) {
				// Port 53 is tried only after every port-443 endpoint has failed, so this pass
				// adds latency only in the failure case.
				if (DnsUtil.isReachable((ColorStop) iterator.next())) {
					return true;
				}
			}
			// Every listed server was unreachable.
			return false;
		}
		return false;
	}
}
