/*
 * Composable restart body that redraws DragonRoot with the WindowSizeClass and Intent it captured.
 * The switch has only a default case, so every kind value takes this path.
 */
package app.navigation;

import android.content.Intent;

import androidx.compose.material3.windowsizeclass.WindowSizeClass;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.coroutines2.V_2;

public final class ScreenContentLambda
implements O2.p_2 {
    public final int kind;
    public final WindowSizeClass windowSizeClass;
    public final Intent intent;
    public final int changed;

    public ScreenContentLambda(WindowSizeClass windowSizeClass, Intent intent, int changed, int kind) {
        this.kind = kind;
        this.windowSizeClass = windowSizeClass;
        this.intent = intent;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).getClass();
        switch (kind) {
            default: {
                // The stored flags get their lowest bit set, are converted by updateChangedFlags,
                // and become DragonRoot's changed argument.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DragonNavigation.DragonRoot(this.windowSizeClass, this.intent, composer, flags);
                return V_2.a;
            }
        }
    }
}
