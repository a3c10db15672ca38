/*
 * Resume frame for Loader.resolve. invokeSuspend stores the resumed value in result, sets label's
 * top bit, and calls resolve on owner with a null first argument and this frame.
 */
package app.loader;

import continuations.ContinuationFrame;

public final class ResolveContinuation extends ContinuationFrame {
    public Loader loader;
    public Resolver.Factory resolver;
    public Object result;
    public int label;
    public final Loader owner;

    public ResolveContinuation(Loader loader, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, this);
    }
}
