/*
 * Holds five ComposableLambda instances that are built once when the class initializes, so
 * composition reuses the same lambda objects rather than making new ones. Each one wraps a fixed
 * content function, with an integer key and false for the tracked argument.
 */
package dashboard;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1852579593, false, DashboardLambdaContent.LAMBDA_1);
    /**
     * This key is the same one that RefreshIconLambda passes to traceEventStart.
     */
    public static final ComposableLambda refreshIconLambda = ComposableLambdaKt.composableLambdaInstance(-594882675, false, RefreshIconLambda.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(785723925, false, AuthButtonContent.INSTANCE.getSecondContent());
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-20028583, false, AuthButtonContent.INSTANCE.getFirstContent());
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-952158768, false, DashboardLambdaContent.LAMBDA_5);
}
