/*
 * Holds four ComposableLambda instances, built once when the class initialises. Each wraps one of
 * the NavigationComposables screen lambdas with a fixed key and tracking turned off, so all
 * callers share the same wrapper objects.
 */
package app.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda contentLambda0 = ComposableLambdaKt.composableLambdaInstance(-1091875289, false, NavigationComposables.mainScreenLambda);
    public static final ComposableLambda contentLambda1 = ComposableLambdaKt.composableLambdaInstance(1091503082, false, NavigationComposables.secondScreenLambda);
    public static final ComposableLambda contentLambda2 = ComposableLambdaKt.composableLambdaInstance(387640107, false, NavigationComposables.thirdScreenLambda);
    public static final ComposableLambda contentLambda3 = ComposableLambdaKt.composableLambdaInstance(1048254235, false, NavigationComposables.fourthScreenLambda);
}
