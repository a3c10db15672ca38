/*
 * Writes a fixed value into a captured MutableState, picked by kind: a Boolean for some kinds, a
 * String for the rest. Kinds 2 and 13 write true. Kinds 0 and 1, and any kind outside 0 to 13,
 * write false. Kind 4 writes "Service", kind 12 writes "ServiceGuide", and kinds 3 and 5 to 11
 * write "Overview".
 */
package auth;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterLambda implements Function0 {
    public final MutableState state;
    public final int kind;

    /**
     * Nothing here ties kind to the type of value the State holds, so the caller must pick a kind
     * whose value type matches the State.
     */
    public StateSetterLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;

            case 1:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;

            case 2:
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;

            case 3:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 4:
                state.setValue("Service");
                return Unit.INSTANCE;

            case 5:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 6:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 7:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 8:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 9:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 10:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 11:
                state.setValue("Overview");
                return Unit.INSTANCE;

            case 12:
                state.setValue("ServiceGuide");
                return Unit.INSTANCE;

            case 13:
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;

            // Reached by kinds of 14 or more and by negative kinds.
            default:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
