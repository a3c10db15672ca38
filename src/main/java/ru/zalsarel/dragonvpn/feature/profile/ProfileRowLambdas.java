/*
 * Holds seven shared, untracked composable lambdas, each created once at class load with a fixed
 * key. Six blocks come from ProfileRowContent and one comes from FavoriteButtonContent.fifth.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileRowLambdas {
    /**
     * Each key is a distinct integer constant, and the second argument, false, creates each
     * instance untracked.
     */
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-208241757, false, ProfileRowContent.firstItem);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(237295554, false, ProfileRowContent.secondItem);
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(8113114, false, ProfileRowContent.thirdItem);
    public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(-1327260615, false, ProfileRowContent.fourthItem);
    /**
     * This is the only entry whose block does not come from ProfileRowContent.
     */
    public static final ComposableLambda fifthLambda = ComposableLambdaKt.composableLambdaInstance(-818222444, false, FavoriteButtonContent.fifth);
    public static final ComposableLambda sixthLambda = ComposableLambdaKt.composableLambdaInstance(-1856566501, false, ProfileRowContent.sixthItem);
    public static final ComposableLambda seventhLambda = ComposableLambdaKt.composableLambdaInstance(-2129568340, false, ProfileRowContent.seventhItem);

    /**
     * Static accessor for firstLambda. The other six fields are public and are reached directly.
     */
    public static ComposableLambda getFirstLambda() {
        return firstLambda;
    }
}
