/*
 * A continuation that records the value it is resumed with and drops its completion link, while
 * always reporting the empty coroutine context.
 */
package app.coroutines2;

import app.continuation.Continuation;
import app.continuation.CoroutineContext;
import app.continuation.EmptyCoroutineContext;
import app.recursion.RecursiveBlock;

public final class ContinuationResult implements Continuation {

    public Continuation completion;
    public RecursiveBlock context;
    public Object result;

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        // Clearing completion before storing the value means a resumed instance no longer refers
        // to its caller; only the latest resumeWith value is kept.
        this.completion = null;
        this.result = result;
    }
}
