/*
 * Holds five composable lambda singletons for the servers screen, each built once at class
 * initialization from a fixed key and a body, with tracking turned off. The keys of lambda2 and
 * lambda4 match the trace keys in PingIconLambda and SearchIconLambda. lambda1 and lambda5 take
 * their bodies from ServersLambdaSource.
 */
package app.servers2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ServersScreenLambdas {

    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(439530534, false, ServersLambdaSource.LAMBDA_1);

    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-176256388, false, PingIconLambda.INSTANCE);

    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(288845672, false, AccountMergeKeepCurrentContent.INSTANCE);

    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-1992759130, false, SearchIconLambda.INSTANCE);

    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(591575939, false, ServersLambdaSource.LAMBDA_5);
}
