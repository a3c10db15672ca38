/*
 * Holds three shared composable lambdas for the merge dialog, each built once when the class
 * loads.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MergeDialogComposables {
    /**
     * Used as the content of the text button that DialogButtonContent draws for kinds other than 0
     * and 1.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(2009867920, false, ProfileDialogLambdas.mergeLambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(2143139848, false, ProfileDialogLambdas.mergeLambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(737792855, false, ProfileDialogBodies.mergeLambda3);
}
