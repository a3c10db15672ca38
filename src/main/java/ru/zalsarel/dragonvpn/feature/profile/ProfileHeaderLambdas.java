/*
 * Holds one shared, untracked composable lambda, created at class load with a fixed key, whose
 * block is FavoriteButtonContent.header$2.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileHeaderLambdas {
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-1103724114, false, FavoriteButtonContent.header$2);
}
