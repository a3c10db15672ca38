/*
 * Computes a value lazily from a stored Function0 and publishes it with a compare-and-set on the
 * volatile field e. UninitializedValue.INSTANCE is the not-yet-set marker. toString reads the
 * field without forcing a computation.
 */
package app.coroutines2;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.functions.Function0;

public final class SynchronizedLazy implements PlanActions, Serializable {
    // The updater finds the value field by its name "e".
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "e");
    public volatile Function0 initializer;
    public volatile Object e;

    /**
     * Several threads may run the initializer at once. The first compare-and-set wins and the
     * initializer is then dropped, and losing threads return the winning value from e.
     */
    @Override
    public final Object getValue() {
        Object current = this.e;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (current != uninitializedValue) {
            return current;
        }
        Function0 function0 = this.initializer;
        // A null initializer means another thread has already published a value, so e is read
        // again.
        if (function0 == null) {
            return this.e;
        }
        Object invoke = function0.invoke();
        do {
            if (VALUE_UPDATER.compareAndSet(this, uninitializedValue, invoke)) {
                this.initializer = null;
                return invoke;
            }
        } while (VALUE_UPDATER.get(this) == uninitializedValue);
        return this.e;
    }

    @Override
    public final String toString() {
        // Checks the marker first so that printing never triggers initialization.
        return this.e != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
