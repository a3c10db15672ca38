/*
 * Exposes the Kotlin COROUTINE_SUSPENDED singleton as a static constant.
 */
package app.coroutines2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class SuspendMarker {
    public static final CoroutineSingletons SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
}
