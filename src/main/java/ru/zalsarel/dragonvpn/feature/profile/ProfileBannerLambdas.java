/*
 * Holds two shared composable lambdas built once at class load, one from ConfigButtonContent and
 * one from CopyLinkButtonContent, each with a fixed key and created untracked.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileBannerLambdas {
    public static final ComposableLambda bannerLambda = ComposableLambdaKt.composableLambdaInstance(1769040912, false, ConfigButtonContent.INSTANCE);
    public static final ComposableLambda bannerActionLambda = ComposableLambdaKt.composableLambdaInstance(-1778660334, false, CopyLinkButtonContent.INSTANCE);
}
