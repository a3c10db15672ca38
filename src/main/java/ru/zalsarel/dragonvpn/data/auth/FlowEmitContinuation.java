/*
 * Resumes StateCollector.emit after a suspension by calling emit again with a null value and this
 * object as its continuation.
 */
package ru.zalsarel.dragonvpn.data.auth;

import flow.StateCollector;

public final class FlowEmitContinuation extends suspend.ContinuationImpl {

    public Object result;
    public int label;
    /**
     * This is the collector whose emit is called again, and it is set once in the constructor.
     */
    public final StateCollector collector;

    public FlowEmitContinuation(StateCollector stateCollector, coroutine.Continuation continuation) {
        super(continuation);
        this.collector = stateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
