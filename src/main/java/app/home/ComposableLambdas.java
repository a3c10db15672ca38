/*
 * Holds three composable lambdas built once, when the class is initialised, each wrapping a
 * singleton content object under its own fixed key with tracking turned off. Reusing one static
 * instance gives callers a reference that never changes between recompositions.
 */
package app.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared composable lambda instances.
 */
public abstract class ComposableLambdas {
    public static final ComposableLambda pickerLambda = ComposableLambdaKt.composableLambdaInstance(-1991427080, false, BoltIconContent.INSTANCE);

    public static final ComposableLambda rowLambda = ComposableLambdaKt.composableLambdaInstance(1676310179, false, AccountMergeDismissAction.INSTANCE);

    public static final ComposableLambda iconLambda = ComposableLambdaKt.composableLambdaInstance(-1562176219, false, SearchIconContent.INSTANCE);
}
