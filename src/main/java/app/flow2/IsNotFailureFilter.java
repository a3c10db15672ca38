/*
 * Suspend predicate over FlowState values that yields true unless the state is a
 * GooglePlayAccessCardUpdate. Each invoke builds a fresh copy bound to the given state and runs it
 * at once, so calls do not share state.
 */
package app.flow2;

import coroutineintrinsics.CoroutineSingletons;
import coroutineutil.CoroutineHelpers;
import app.coroutines2.Unit;

public final class IsNotFailureFilter extends coroutineimpl.SuspendLambda implements functions.ComposeFunction2 {
	
	public Object state;
	
	public IsNotFailureFilter(int i, coroutinecore.Continuation completion) {
		super(i, completion);
	}
	
	@Override
	public final coroutinecore.Continuation create(Object any, coroutinecore.Continuation completion) {
		IsNotFailureFilter isNotFailureFilter = 
				new IsNotFailureFilter(2, completion);
		// Stores the state under test; invokeSuspend reads this field rather than its own
		// argument, which is only the resume value.
		isNotFailureFilter.state = any;
		return isNotFailureFilter;
	}
	
	@Override
	public final Object invoke(Object any, Object continuation) {
		FlowState flowState = (FlowState) any;
		coroutinecore.Continuation completion = (coroutinecore.Continuation) continuation;
		return ((IsNotFailureFilter) create(flowState, 
				completion)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object any) {
		CoroutineSingletons coroutineSingletons = 
				CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows if the resume value carries a failure, before any test runs.
		CoroutineHelpers.throwOnFailure(any);
		// Returns a boxed Boolean: a GooglePlayAccessCardUpdate gives false, and any other state
		// gives true, including null.
		return !((FlowState) state instanceof 
				GooglePlayAccessCardUpdate);
	}
}
