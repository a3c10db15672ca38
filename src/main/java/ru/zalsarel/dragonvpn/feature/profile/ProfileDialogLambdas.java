/*
 * Provides three shared, untracked composable lambdas, created once at class load. Their blocks
 * come from FavoriteButtonContent.dialogTitle$2, ComposablesKt2 and SettingsHelpContent.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileDialogLambdas {
    /**
     * Each lambda gets its own fixed key as the first argument.
     */
    public static final ComposableLambda dialogTitleLambda = ComposableLambdaKt.composableLambdaInstance(-704267538, false, FavoriteButtonContent.dialogTitle$2);
    public static final ComposableLambda dialogBodyLambda = ComposableLambdaKt.composableLambdaInstance(-93938971, false, ComposablesKt2.INSTANCE);
    public static final ComposableLambda dialogButtonLambda = ComposableLambdaKt.composableLambdaInstance(2000709584, false, SettingsHelpContent.INSTANCE);
}
