/*
 * A NullPointerException subtype, built with or without a message, adding no fields.
 */
package app.coroutines2;

public final class NullValueException extends NullPointerException {
    public NullValueException() {
    }

    public NullValueException(String mes) {
        super(mes);
    }
}
