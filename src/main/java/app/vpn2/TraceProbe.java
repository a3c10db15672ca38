/*
 * Suspend lambda that fetches egress diagnostics from the trace URL using the captured fetcher. If
 * that returns null, it tries the fallback URL. If both fail, it builds a VpnEgressDiagnostics
 * marked unavailable, so the result is never null.
 */
package app.vpn2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import ru.zalsarel.dragonvpn.core.network.Endpoints;

public final class TraceProbe extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
	
	public final CloudflareIpFetcher client;
	
	public TraceProbe(CloudflareIpFetcher client, kotlin.coroutines.Continuation 
			continuation) {
		super(2, continuation);
		this.client = client;
	}
	
	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation 
			continuation) {
		return new TraceProbe(client, continuation);
	}
	
	@Override
	public final Object invoke(Object obj, Object continuation) {
		CoroutineScope coroutineScope = (CoroutineScope) obj;
		kotlin.coroutines.Continuation continuation_ = (kotlin.coroutines.Continuation) continuation;
		return ((TraceProbe) 
				create(coroutineScope, continuation_)).invokeSuspend(
						Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		CloudflareIpFetcher fetcher = client;
		VpnEgressDiagnostics diagnostics = 
				CloudflareIpFetcher.fetchIpInfo(
						fetcher, 
						Endpoints.getTraceUrl());
		// A null from fetchIpInfo counts as failure for that URL, which triggers the fallback.
		if (diagnostics == null) {
			diagnostics = CloudflareIpFetcher.fetchIpInfo(
					fetcher,
					Endpoints.getTraceFallbackUrl());
			if (diagnostics == null) {
				EgressStatus transformation = 
						EgressStatus.Unavailable;
				DnsStatus probeStatus = DnsStatus.Unavailable;
				// Both statuses are set to Unavailable, the two middle fields are left null, the
				// timestamp is the current time in milliseconds, and the reason is
				// trace_probe_failed, so callers can tell a failed probe from fetched data.
				diagnostics = new VpnEgressDiagnostics(transformation, null, null, probeStatus, 
						Long.valueOf(System.currentTimeMillis()), "trace_probe_failed");
			}
		}
		return diagnostics;
	}
}
