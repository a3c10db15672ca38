/*
 * Holds six shared composable lambdas for the account deletion section, each built once at class
 * load with tracking off.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileComposableSingletons {
    /**
     * Used as the content of the TextButton that DialogButtonContent draws for kind 1.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-469242805, false, ProfileDialogLambdas.deletionLambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1719828634, false, DeletionDialogLambda.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-2025463163, false, ProfileDialogBodies.deletionLambda3);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(1132615880, false, ProfileDialogLambdas.deletionLambda4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1089959591, false, ProfileDialogLambdas.deletionLambda5);
    /**
     * Wraps SectionTitleSingleton under the same key that singleton uses for its trace event.
     */
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(1939266100, false, SectionTitleSingleton.INSTANCE);
}
