/*
 * Suspend predicate that accepts a FlowState only if it is a ReadyState whose version is at most
 * the version of the limit state fixed at construction. Each invoke clones the filter with the
 * same limit, binds the candidate state and evaluates it immediately.
 */
package app.flow2;

import coroutineintrinsics.CoroutineSingletons;
import coroutineutil.CoroutineHelpers;
import app.coroutines2.Unit;

public final class NotSlowerFilter extends coroutineimpl.SuspendLambda implements functions.ComposeFunction2 {
	
	public Object state;
	
	public final FlowState limit;
	
	public NotSlowerFilter(FlowState value, coroutinecore.Continuation completion) {
		super(2, completion);
		limit = value;
	}
	
	@Override
	public final coroutinecore.Continuation create(Object any, coroutinecore.Continuation completion) {
		NotSlowerFilter isNotSlowerFilter = new NotSlowerFilter(limit,
				completion);
		// Binds the candidate to this clone, while limit stays the same object for every clone.
		isNotSlowerFilter.state = any;
		return isNotSlowerFilter;
	}
	
	@Override
	public final Object invoke(Object a, Object b) {
		FlowState flowState = (FlowState) a;
		coroutinecore.Continuation b2 = (coroutinecore.Continuation) b;
		return ((NotSlowerFilter) create(flowState, 
				b2)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineHelpers.throwOnFailure(obj);
		FlowState flowState = (FlowState) state;
		if (flowState instanceof ReadyState) {
			// Example: with limit.version 5, ReadyState versions 5 and 3 pass and version 6 fails.
			return flowState.version <= limit.version;
		}
		// States that are not ReadyState, including null, fail regardless of their version.
		return false;
	}
}
