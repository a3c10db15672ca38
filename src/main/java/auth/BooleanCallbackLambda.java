/*
 * Adapts a no-argument action into a one-argument Boolean callback.
 */
package auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanCallbackLambda implements Function1 {
    public final int kind;
    public final Function0 action;

    public BooleanCallbackLambda(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        ((Boolean) obj).booleanValue();
        // Both branches do the same thing, so kind does not change the outcome.
        switch (kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;

            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
