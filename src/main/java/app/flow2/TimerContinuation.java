/*
 * Holds the resumable state for SuspendSource.fetch: invokeSuspend stores the result and calls
 * fetch again on the owner with this object.
 */
package app.flow2;

import helpers.SuspendSource;

public final class TimerContinuation extends coroutineimpl.Continuation {
    public final SuspendSource owner;
	
	public SuspendSource source;
	
	public Object result;
	
	public int label;
	
	public TimerContinuation(SuspendSource timerInfo, coroutineimpl.Continuation continuation) {
		super(continuation);
		owner = timerInfo;
	}
	
	@Override
	public final Object invokeSuspend(Object data) {
		result = data;
		// The top bit of label marks this continuation as resumed.
		label |= Integer.MIN_VALUE;
		return owner.fetch(this);
	}
}
