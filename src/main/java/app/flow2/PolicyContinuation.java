/*
 * Holds the resumable state for PolicyResolver.readPolicy. The flow state, a started flag and the
 * previous resolver survive across suspensions, and invokeSuspend records the result and calls
 * readPolicy again with false and this object.
 */
package app.flow2;

public final class PolicyContinuation extends coroutineimpl.Continuation {
    public final PolicyResolver resolver;
	
	public Object result;
	
	public int label;
	public FlowState flowState;
	public boolean started;
	
	public PolicyResolver previousState;
	
	public PolicyContinuation(PolicyResolver resolver, coroutinecore.Continuation completion) {
		super(completion);
		this.resolver = resolver;
	}
	
	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The top bit of label flags this continuation as resumed.
		label |= Integer.MIN_VALUE;
		return PolicyResolver.readPolicy(resolver, false, this);
	}
}
