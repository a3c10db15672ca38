/*
 * Declares an empty generic interface with three type parameters, the third bounded by Throwable.
 */
package app.callback2;

public interface ResultCallback<TInput, TResult, TException extends Throwable> {
}
