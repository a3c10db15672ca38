/*
 * Holds the resumable state for TokenAuthenticator.readLocked. The locked flag and the mutex
 * survive across suspensions, and invokeSuspend stores the result and calls readLocked again with
 * this object.
 */
package app.flow2;

import app.sync.Mutex;

public final class FlowCheckContinuation extends coroutineimpl.Continuation {
    public final TokenAuthenticator authenticator;
	
	public boolean locked;
	
	public Object result;
	
	public int label;

	public Mutex flow;
	
	public FlowCheckContinuation(TokenAuthenticator refresher, coroutineimpl.Continuation continuation) {
		super(continuation);
		authenticator = refresher;
	}
	
	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The top bit of label marks this continuation as resumed, following the Kotlin
		// suspend-function convention.
		label |= Integer.MIN_VALUE;
		return authenticator.readLocked(null, this);
	}
}
