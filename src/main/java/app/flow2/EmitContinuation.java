/*
 * Holds the resumable state for ValueCollector.emit: invokeSuspend stores the resumed value and
 * calls emit again with this object, so emit can continue from where it suspended.
 */
package app.flow2;

import collectors.ValueCollector;

public final class EmitContinuation extends coroutineimpl.Continuation {
    public final ValueCollector collector;
	
	public Object result;
	
	public int label;
	
	public EmitContinuation(ValueCollector collector, coroutinecore.Continuation completion) {
		super(completion);
		this.collector = collector;
	}
	
	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Sets the top bit of label, the Kotlin convention that marks this continuation as being
		// resumed rather than newly started.
		label |= Integer.MIN_VALUE;
		return collector.emit(null, this);
	}
}
