package app.coroutines2;

import app.intrinsics.CoroutineSingletons;

public abstract class SuspendMarker {
    /**
     * Returning this marker means the call suspended instead of producing a result.
     */
    public static final CoroutineSingletons SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
}
