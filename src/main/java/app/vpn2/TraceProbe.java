package app.vpn2;

import app.coroutines.CoroutineScope;
import coroutineintrinsics.CoroutineSingletons;
import coroutineutil.CoroutineHelpers;
import functions.ComposeFunction2;
import app.coroutines2.Unit;
import ru.zalsarel.dragonvpn.core.network.Endpoints;

/**
 * Fetches egress diagnostics from a trace endpoint, with one fallback. The result is never null.
 */
public final class TraceProbe extends coroutineimpl.SuspendLambda implements ComposeFunction2 {
	
	public final CloudflareIpFetcher client;
	
	public TraceProbe(CloudflareIpFetcher client, coroutinecore.Continuation 
			continuation) {
		super(2, continuation);
		this.client = client;
	}
	
	@Override
	public final coroutinecore.Continuation create(Object obj, coroutinecore.Continuation 
			continuation) {
		return new TraceProbe(client, continuation);
	}
	
	@Override
	public final Object invoke(Object obj, Object continuation) {
		CoroutineScope coroutineScope = (CoroutineScope) obj;
		coroutinecore.Continuation continuation_ = (coroutinecore.Continuation) continuation;
		// Unlike a fire-and-forget lambda, this returns the diagnostics from the body to the
		// caller.
		return ((TraceProbe) 
				create(coroutineScope, continuation_)).invokeSuspend(
						Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineHelpers.throwOnFailure(obj);
		CloudflareIpFetcher fetcher = client;
		VpnEgressDiagnostics diagnostics = 
				CloudflareIpFetcher.fetchIpInfo(
						fetcher, 
						Endpoints.getTraceUrl());
		if (diagnostics == null) {
			// The second attempt uses a literal IP address, so it needs no DNS lookup for the
			// host.
			diagnostics = CloudflareIpFetcher.fetchIpInfo(
					fetcher,
					Endpoints.getTraceFallbackUrl());
			if (diagnostics == null) {
				// When both attempts fail, the probe reports an unavailable result stamped with
				// the current time, not null.
				NoOpTransformation transformation = 
						NoOpTransformation.Unavailable;
				ProbeStatus probeStatus = ProbeStatus.Unavailable;
				diagnostics = new VpnEgressDiagnostics(transformation, probeStatus, 
						new Long(System.currentTimeMillis()), "trace_probe_failed",
						6);
			}
		}
		return diagnostics;
	}
}
