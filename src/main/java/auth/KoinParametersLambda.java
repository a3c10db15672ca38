/*
 * Supplies a Koin ParametersHolder from a State captured at construction. invoke asks InjectKt's
 * accessor for the function held through that State, calls it, and returns the holder it produces.
 * When the accessor gives null, or the function returns null, it falls back to an empty holder, so
 * callers never receive null. Every branch of the switch runs these same steps, so kind has no
 * effect on the result.
 */
package auth;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import org.koin.compose.InjectKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public final class KoinParametersLambda implements Function0 {
    public final int kind;
    /**
     * Handed unchanged to InjectKt's accessor on every call; this class never reads it directly.
     */
    public final State state;

    /**
     * Arguments come as state then kind, the reverse of the field order. Both are stored as given,
     * with no check on the range of kind.
     */
    public KoinParametersLambda(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The accessor returns either a function or null, and a null result goes straight
                // to the empty holder below.
                Function0 function0_access_koininject_lambda_0 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_0 != null) {
                    // The result is cast to ParametersHolder, so a function that returns another
                    // type throws ClassCastException here. A null result is swapped for an empty
                    // holder.
                    ParametersHolder parametersHolder = (ParametersHolder) function0_access_koininject_lambda_0.invoke();
                    return parametersHolder == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder;
                }
                // Reached when the accessor gave no function.
                return ParametersHolderKt.emptyParametersHolder();
            case 1:
                // Same steps as kind 0. The branches for kinds 1 to 7 and the default differ only
                // in their local variable names.
                Function0 function0_access_koininject_lambda_02 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_02 != null) {
                    ParametersHolder parametersHolder2 = (ParametersHolder) function0_access_koininject_lambda_02.invoke();
                    return parametersHolder2 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder2;
                }
                return ParametersHolderKt.emptyParametersHolder();
            case 2:
                Function0 function0_access_koininject_lambda_03 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_03 != null) {
                    ParametersHolder parametersHolder3 = (ParametersHolder) function0_access_koininject_lambda_03.invoke();
                    return parametersHolder3 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder3;
                }
                return ParametersHolderKt.emptyParametersHolder();
            case 3:
                Function0 function0_access_koininject_lambda_04 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_04 != null) {
                    ParametersHolder parametersHolder4 = (ParametersHolder) function0_access_koininject_lambda_04.invoke();
                    return parametersHolder4 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder4;
                }
                return ParametersHolderKt.emptyParametersHolder();
            case 4:
                Function0 function0_access_koininject_lambda_05 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_05 != null) {
                    ParametersHolder parametersHolder5 = (ParametersHolder) function0_access_koininject_lambda_05.invoke();
                    return parametersHolder5 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder5;
                }
                return ParametersHolderKt.emptyParametersHolder();
            case 5:
                Function0 function0_access_koininject_lambda_06 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_06 != null) {
                    ParametersHolder parametersHolder6 = (ParametersHolder) function0_access_koininject_lambda_06.invoke();
                    return parametersHolder6 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder6;
                }
                return ParametersHolderKt.emptyParametersHolder();
            case 6:
                Function0 function0_access_koininject_lambda_07 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_07 != null) {
                    ParametersHolder parametersHolder7 = (ParametersHolder) function0_access_koininject_lambda_07.invoke();
                    return parametersHolder7 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder7;
                }
                return ParametersHolderKt.emptyParametersHolder();
            case 7:
                Function0 function0_access_koininject_lambda_08 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_08 != null) {
                    ParametersHolder parametersHolder8 = (ParametersHolder) function0_access_koininject_lambda_08.invoke();
                    return parametersHolder8 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder8;
                }
                return ParametersHolderKt.emptyParametersHolder();
            // Any kind outside 0 to 7, including negatives, lands here and behaves like the other
            // branches.
            default:
                Function0 function0_access_koininject_lambda_09 = InjectKt._access$koinInject$lambda_0(state);
                if (function0_access_koininject_lambda_09 != null) {
                    ParametersHolder parametersHolder9 = (ParametersHolder) function0_access_koininject_lambda_09.invoke();
                    return parametersHolder9 == null ? ParametersHolderKt.emptyParametersHolder() : parametersHolder9;
                }
                return ParametersHolderKt.emptyParametersHolder();
        }
    }
}
