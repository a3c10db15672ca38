/*
 * Composable restart body that redraws a navigation bar with the navController and loggedIn value
 * it captured. Kind 0 draws DragonBottomBar, and every other kind draws DragonNavRail.
 */
package app.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.coroutines2.V_2;

import y0.L_2;

public final class LoggedInContentLambda
implements O2.p_2 {
    public final int kind;
    public final L_2 navController;
    public final boolean loggedIn;
    public final int changed;

    public LoggedInContentLambda(L_2 navController, boolean loggedIn, int changed, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.loggedIn = loggedIn;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        switch (kind) {
            case 0: {
                // The lowest bit is set on the stored flags before updateChangedFlags converts
                // them, and the result becomes the composable's changed argument.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DragonNavigation.DragonBottomBar(this.navController, this.loggedIn, composer, flags);
                return V_2.a;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DragonNavigation.DragonNavRail(this.navController, this.loggedIn, composer, flags);
                return V_2.a;
            }
        }
    }
}
