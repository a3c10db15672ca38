/*
 * Click action that maps a numeric kind to one fixed route. Most kinds go through
 * DragonNavigation.navigateTo. Kinds 0, 1, 6 and 10, plus any value outside 0 to 15, instead call
 * navController.l with a route and an AppLambdaDispatcher built from a fixed number. Several kinds
 * share a target: 2, 8 and 11 all go to "auth", and 5, 7 and 12 all go to "plans".
 */
package app.navigation;

import java.util.List;

import ru.zalsarel.dragonvpn.core.network.AppLambdaDispatcher;

import app.coroutines2.V_2;

import y0.L_2;

public final class NavigationAction
implements O2.a_2 {
    public final int kind;
    public final L_2 navController;

    public NavigationAction(L_2 navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        V_2 unit = V_2.a;
        L_2 navController = this.navController;
        switch (this.kind) {
            // The default case is reached only by kinds below 0 or above 15, which all lead to
            // "payment_failed".
            default: {
                navController.l("payment_failed", new AppLambdaDispatcher(22));
                return unit;
            }
            case 15: {
                DragonNavigation.navigateTo(navController, "home");
                return unit;
            }
            case 14: {
                DragonNavigation.navigateTo(navController, "vpn");
                return unit;
            }
            case 13: {
                DragonNavigation.navigateTo(navController, "payment_history");
                return unit;
            }
            case 12: {
                DragonNavigation.navigateTo(navController, "plans");
                return unit;
            }
            case 11: {
                DragonNavigation.navigateTo(navController, "auth");
                return unit;
            }
            case 10: {
                // Kinds 10 and 0 both target "home" through navController.l, but they pass
                // different AppLambdaDispatcher numbers (21 and 16), so they must not be merged.
                navController.l("home", new AppLambdaDispatcher(21));
                return unit;
            }
            case 9: {
                DragonNavigation.navigateTo(navController, "support");
                return unit;
            }
            case 8: {
                DragonNavigation.navigateTo(navController, "auth");
                return unit;
            }
            case 7: {
                DragonNavigation.navigateTo(navController, "plans");
                return unit;
            }
            case 6: {
                navController.l("profile", new AppLambdaDispatcher(18));
                return unit;
            }
            case 5: {
                DragonNavigation.navigateTo(navController, "plans");
                return unit;
            }
            case 4: {
                DragonNavigation.navigateTo(navController, "servers");
                return unit;
            }
            case 3: {
                DragonNavigation.navigateTo(navController, "profile");
                return unit;
            }
            case 2: {
                DragonNavigation.navigateTo(navController, "auth");
                return unit;
            }
            case 1: {
                List list = DragonNavigation.navItems;
                // Kind 1 reaches "plans" through navController.l, while kinds 5, 7 and 12 reach
                // the same route through navigateTo.
                navController.l("plans", new AppLambdaDispatcher(15));
                return unit;
            }
            // Kind 0 has no body and falls through to the "home" call after the switch.
            case 0: 
        }
        navController.l("home", new AppLambdaDispatcher(16));
        return unit;
    }
}
