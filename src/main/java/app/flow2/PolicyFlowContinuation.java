/*
 * Holds the resumable state for PolicyResolver.observePolicy. The policy and a retry count are
 * kept between suspensions, and invokeSuspend re-enters observePolicy with this object.
 */
package app.flow2;

public final class PolicyFlowContinuation extends coroutineimpl.Continuation {
    public final PolicyResolver resolver;
	
	public Object result;
	
	public int label;
	
	public PolicyResolver policy;
	public int retries;
	
	public PolicyFlowContinuation(PolicyResolver resolver, coroutineimpl.Continuation continuation) {
		super(continuation);
		this.resolver = resolver;
	}
	
	@Override
	public final Object invokeSuspend(Object data) {
		result = data;
		// The top bit of label flags the resume to the re-entered function.
		label |= Integer.MIN_VALUE;
		return resolver.observePolicy(this);
	}
}
