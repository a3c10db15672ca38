/*
 * An unchecked Error subclass that only carries a message string.
 */
package app.coroutines2;

public final class InitializationError extends Error {
    public InitializationError(String mes) {
        super(mes);
    }
}
