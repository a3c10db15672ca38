/*
 * A single sentinel instance that SynchronizedLazy uses to mark a value that has not been computed
 * yet.
 */
package app.coroutines2;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
