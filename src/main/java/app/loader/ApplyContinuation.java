/*
 * Resume frame for Applier.apply. invokeSuspend stores the resumed value in result, sets the top
 * bit of label, and calls apply on owner with a null first argument and this frame.
 */
package app.loader;

import continuations.ContinuationFrame;

public final class ApplyContinuation extends ContinuationFrame {
    public Applier applier;
    public Resolver resolver;
    public Object result;
    public int label;
    public final Applier owner;

    public ApplyContinuation(Applier applier, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.owner = applier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.apply(null, this);
    }
}
