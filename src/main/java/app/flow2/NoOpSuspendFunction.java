/*
 * Suspend lambda whose body only checks the resume value for failure. invoke creates a fresh
 * instance, runs it once and returns Unit.
 */
package app.flow2;

import app.flow.internal.FlowCollector2;
import coroutineintrinsics.CoroutineSingletons;
import coroutineutil.CoroutineHelpers;
import app.coroutines2.Unit;

public final class NoOpSuspendFunction extends coroutineimpl.SuspendLambda implements functions.ComposeFunction2 {
    
	@Override
	public final coroutinecore.Continuation create(Object value, coroutinecore.Continuation completion) {
		// The collector argument is not kept; the new instance only receives arity 2 and the
		// completion.
		return new NoOpSuspendFunction(2, completion);
	}
	
	@Override
	public final Object invoke(Object flow, Object continuation) {
		FlowCollector2 flowCollector = (FlowCollector2) flow;
		coroutinecore.Continuation continuation_ = (coroutinecore.Continuation) continuation;
		NoOpSuspendFunction function = (NoOpSuspendFunction) create(flowCollector, 
				continuation_);
		Unit unit = Unit.INSTANCE;
		// The body's result is thrown away, and invoke returns Unit, so callers never receive a
		// suspension marker.
		function.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(Object flow) {
		// COROUTINE_SUSPENDED is fetched but never returned, because nothing in this body
		// suspends.
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineHelpers.throwOnFailure(flow);
		return Unit.INSTANCE;
	}
	
	public NoOpSuspendFunction(int i, coroutinecore.Continuation completion) {
		super(i, completion);
	}
}
