/*
 * Holds the resumable state for PolicyResolver.refreshPolicy. A pending flow, the policy and a
 * value survive across suspensions, and invokeSuspend stores the result and calls refreshPolicy
 * again with null and this object.
 */
package app.flow2;

import app.coroutines.PendingResult;

public final class PolicyRefreshContinuation extends coroutineimpl.Continuation {
	public PendingResult flow;
    public final PolicyResolver resolver;
	
	public Object result;
	
	public int label;
	public PolicyResolver policy;
	public Object value;
	
	public PolicyRefreshContinuation(PolicyResolver resolver, coroutineimpl.Continuation continuation) {
		super(continuation);
		this.resolver = resolver;
	}
	
	@Override
	public final Object invokeSuspend(Object data) {
		result = data;
		// The top bit of label marks this continuation as resumed.
		label |= Integer.MIN_VALUE;
		return PolicyResolver.refreshPolicy(resolver, null, this);
	}
}
