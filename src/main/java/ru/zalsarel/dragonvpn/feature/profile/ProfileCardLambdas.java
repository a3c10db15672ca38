/*
 * Holds seven shared composable lambdas, each created once when the class is loaded. Each one
 * pairs a fixed integer key with a content block taken from ProfileHeaderItemContent,
 * FavoriteButtonContent or ProfileRowContent.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileCardLambdas {
    /**
     * The second argument is false for every entry here, which creates each lambda as an untracked
     * instance whose block is set once.
     */
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(307831897, false, ProfileHeaderItemContent.INSTANCE);
    public static final ComposableLambda subtitleLambda = ComposableLambdaKt.composableLambdaInstance(357017881, false, FavoriteButtonContent.subtitle$2);
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(-465299749, false, FavoriteButtonContent.content$2);
    public static final ComposableLambda actionLambda = ComposableLambdaKt.composableLambdaInstance(958694213, false, ProfileRowContent.actionItem);
    public static final ComposableLambda iconLambda = ComposableLambdaKt.composableLambdaInstance(-983414842, false, ProfileRowContent.iconItem);
    public static final ComposableLambda badgeLambda = ComposableLambdaKt.composableLambdaInstance(1369443399, false, ProfileRowContent.badgeItem);
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(-572665656, false, ProfileRowContent.footerItem);
}
