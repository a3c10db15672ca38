/*
 * Binds a String to a one-argument callback so it can be called with no arguments; invoke hands
 * the stored value to the callback.
 */
package auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackLambda implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final String value;

    /**
     * value is stored with no null check and passed on unchanged. Both switch branches call the
     * callback the same way, so kind has no effect.
     */
    public StringCallbackLambda(int kind, String value, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                callback.invoke(value);
                return Unit.INSTANCE;

            default:
                callback.invoke(value);
                return Unit.INSTANCE;
        }
    }
}
