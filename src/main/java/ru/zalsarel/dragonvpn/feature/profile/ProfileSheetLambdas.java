package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Sheet composable lambdas built once at class load and reused; not tracked.
 */
public abstract class ProfileSheetLambdas {
    public static final ComposableLambda sheetLambda = ComposableLambdaKt.composableLambdaInstance(-1557540761, false, CopyButtonContent.INSTANCE);
    public static final ComposableLambda sheetBodyLambda = ComposableLambdaKt.composableLambdaInstance(-1297528048, false, ShareButtonContent.INSTANCE);
}
