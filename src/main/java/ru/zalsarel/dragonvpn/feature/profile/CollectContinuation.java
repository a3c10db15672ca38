/*
 * Continuation frame for one suspending call to outerCollector.emit. The result field stores the
 * resume value and label tracks the state. invokeSuspend re-enters emit with a null value and this
 * frame.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import coroutines.Continuation;

import impl.ContinuationImpl;

import flow.ValueCollector;

public final
class CollectContinuation extends ContinuationImpl {

	public final ValueCollector outerCollector;
	public Object result;
	public int label;
	public ValueCollector collector;

	public CollectContinuation(final ValueCollector outerCollector, final Continuation continuation) {
		super(continuation);
		this.outerCollector = outerCollector;
	}

	@Override
	public Object invokeSuspend(final Object result) {
		this.result = result;
		// marks the state machine as resuming
		this.label |= Integer.MIN_VALUE;
		return outerCollector.emit(null, this);
	}
}
