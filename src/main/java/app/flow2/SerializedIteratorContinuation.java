/*
 * Holds the resumable state for ErrorMessages.runAll. An iterator and a serializable value survive
 * across suspensions, and invokeSuspend re-enters runAll with null for both of its first
 * arguments.
 */
package app.flow2;

import errors.ErrorMessages;

import java.io.Serializable;
import java.util.Iterator;

public final class SerializedIteratorContinuation extends coroutineimpl.Continuation {
    public Iterator iterator;
	
	public Object result;
	
	public int label;
	public Serializable serialized;
	
	public SerializedIteratorContinuation(coroutinecore.Continuation completion) {
		super(completion);
	}
	
	@Override
	public final Object invokeSuspend(Object data) {
		result = data;
		// The top bit of label marks the resume.
		label |= Integer.MIN_VALUE;
		return ErrorMessages.runAll(null, null, this);
	}
}
