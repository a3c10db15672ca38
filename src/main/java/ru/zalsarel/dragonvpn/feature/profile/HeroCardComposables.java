/*
 * Holds one shared composable lambda, built once, that draws the person icon for the account hero
 * card.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HeroCardComposables {
    /**
     * Its key equals the trace key in PersonIconSingleton, and the tracked flag is off.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1719911209, false, PersonIconSingleton.INSTANCE);
}
