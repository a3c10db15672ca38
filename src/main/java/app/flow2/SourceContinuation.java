/*
 * Holds the resumable state for SuspendSource.withLock. A collector and a SemaphoreOps source
 * survive across suspensions, and invokeSuspend stores the result and calls withLock again on the
 * owner with itself.
 */
package app.flow2;

import app.sync.SemaphoreOps;
import helpers.SuspendSource;

public final class SourceContinuation extends coroutineimpl.Continuation {
    public final SuspendSource owner;
	
	public Object result;
	
	public int label;
	public SuspendSource collector;
	public SemaphoreOps source;
	
	public SourceContinuation(SuspendSource owner, coroutineimpl.Continuation continuation) {
		super(continuation);
		this.owner = owner;
	}
	
	@Override
	public final Object invokeSuspend(Object data) {
		result = data;
		// The top bit of label flags this continuation as resumed.
		label |= Integer.MIN_VALUE;
		return owner.withLock(this);
	}
}
