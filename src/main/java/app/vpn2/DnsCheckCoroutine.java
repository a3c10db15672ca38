/*
 * Suspend lambda that decides whether the internet is reachable by probing hosts from Endpoints.
 * It first tries three HTTPS probe hosts on the shared HTTPS port, then two DNS probe hosts on the
 * DNS port. It returns true at the first reachable host and false only if all five fail; the
 * probes run one after another in the calling coroutine.
 */
package app.vpn2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import ru.zalsarel.dragonvpn.core.network.Endpoints;

import java.util.Iterator;
import java.util.List;

public final class DnsCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
	
	public DnsCheckCoroutine(int i, kotlin.coroutines.Continuation 
			continuation) {
		super(i, continuation);
	}
	
	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation 
			continuation) {
		// The scope argument is ignored, because the lambda captures nothing.
		return new DnsCheckCoroutine(2, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object continuation) {
		CoroutineScope coroutineScope = (CoroutineScope) obj;
		kotlin.coroutines.Continuation continuation_ = (kotlin.coroutines.Continuation) continuation;
		return ((DnsCheckCoroutine) create(coroutineScope, 
				continuation_)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		// First try HTTPS endpoints, then fall back to plain DNS ports
		Pair[] dohServers = new Pair[3];
		Integer httpsPort = Endpoints.getProbeHttpsPort();
		dohServers[0] = new Pair(Endpoints.probeHttpsHost(0), httpsPort);
		dohServers[1] = new Pair(Endpoints.probeHttpsHost(1), httpsPort);
		dohServers[2] = new Pair(Endpoints.probeHttpsHost(2), httpsPort);
		// Pairs are tried in index order 0 to 2, and a hit here skips the DNS stage entirely.
		List dohList = kotlin.collections.CollectionsKt.listOf(dohServers);
		// The list always has three entries, so this check never skips the loop.
		if (!dohList.isEmpty()) {
			Iterator iter = dohList.iterator();
			while (iter.hasNext()) {
				if (InternetProbe.isReachable((Pair) iter.next())) {
					return true;
				}
			}
		}
		// This point is reached only when none of the HTTPS hosts answered.
		Pair[] dnsServers = new Pair[2];
		Integer dnsPort = Endpoints.getProbeDnsPort();
		dnsServers[0] = new Pair(Endpoints.probeDnsHost(0), dnsPort);
		// The DNS port getter is called again for the second entry, so both pairs use whatever it
		// returns at that moment.
		Integer dnsPort2 = Endpoints.getProbeDnsPort();
		dnsServers[1] = new Pair(Endpoints.probeDnsHost(1), dnsPort2);
		List dnsList = kotlin.collections.CollectionsKt.listOf(dnsServers);
		if (!dnsList.isEmpty()) {
			Iterator iterator = dnsList.iterator();
			while (iterator.hasNext()) {
				if (InternetProbe.isReachable((Pair) iterator.next())) {
					return true;
				}
			}
			// False here means every probe, HTTPS and DNS, failed.
			return false;
		}
		return false;
	}
}
