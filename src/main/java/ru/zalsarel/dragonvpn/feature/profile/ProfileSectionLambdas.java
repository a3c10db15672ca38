/*
 * Holds four shared composable lambdas, each created once at class load with its own fixed key.
 * Their singleton blocks come from UpdateBadgeContent, NoUpdateDecision,
 * DeleteAccountButtonContent and BackButtonContent.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileSectionLambdas {
    /**
     * The false argument creates each instance untracked.
     */
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-986001658, false, UpdateBadgeContent.INSTANCE);
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(2131299151, false, NoUpdateDecision.INSTANCE);
    public static final ComposableLambda itemLambda = ComposableLambdaKt.composableLambdaInstance(222482203, false, DeleteAccountButtonContent.INSTANCE);
    public static final ComposableLambda emptyLambda = ComposableLambdaKt.composableLambdaInstance(1199641421, false, BackButtonContent.INSTANCE);
}
