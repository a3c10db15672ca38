/*
 * Holds the resumable state for TokenAuthenticator.writeLocked. The mutex and a pending value
 * survive across suspensions, and invokeSuspend records the result and calls writeLocked again
 * with itself.
 */
package app.flow2;

import app.sync.Mutex;

public final class FlowContinuation extends coroutineimpl.Continuation {
    public final TokenAuthenticator authenticator;
	
	public Object pending;
	
	public Mutex mutex;
	
	public Object result;
	
	public int label;
	
	public FlowContinuation(TokenAuthenticator refresher, coroutineimpl.Continuation completion) {
		super(completion);
		authenticator = refresher;
	}
	
	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		label |= Integer.MIN_VALUE;
		return authenticator.writeLocked(null, this);
	}
}
