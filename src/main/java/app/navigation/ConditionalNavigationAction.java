/*
 * Click action that picks a route from the stored kind and the signed-in flag, then navigates
 * there through DragonNavigation.navigateTo. Signed-out users always go to "auth". Signed-in users
 * go to "vpn" for kinds 0 and 1, and to "payment_history" for kind 2 or any other value.
 */
package app.navigation;

import java.util.List;

import app.coroutines2.V_2;

import y0.L_2;

public final class ConditionalNavigationAction
implements O2.a_2 {
    public final int kind;
    public final L_2 navController;
    public final boolean loggedIn;

    public ConditionalNavigationAction(L_2 navController, boolean loggedIn, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.loggedIn = loggedIn;
    }

    @Override
    public final Object invoke() {
        L_2 target;
        String route;
        V_2 unit = V_2.a;
        L_2 navController = this.navController;
        boolean loggedIn = this.loggedIn;
        // Example: with kind 1 and loggedIn false, the route is "auth". With kind 5 and loggedIn
        // true, the default case gives "payment_history".
        switch (this.kind) {
            default: {
                target = navController;
                List list = DragonNavigation.navItems;
                route = !loggedIn ? "auth" : "payment_history";
                DragonNavigation.navigateTo(target, route);
                return unit;
            }
            case 2: {
                target = navController;
                List list = DragonNavigation.navItems;
                route = !loggedIn ? "auth" : "payment_history";
                DragonNavigation.navigateTo(target, route);
                return unit;
            }
            case 1: {
                target = navController;
                List list = DragonNavigation.navItems;
                route = !loggedIn ? "auth" : "vpn";
                DragonNavigation.navigateTo(target, route);
                return unit;
            }
            // Kind 0 has no body of its own and falls through to the code after the switch, which
            // uses the same "vpn"/"auth" choice as kind 1.
            case 0: 
        }
        target = navController;
        List list = DragonNavigation.navItems;
        route = !loggedIn ? "auth" : "vpn";
        DragonNavigation.navigateTo(target, route);
        return unit;
    }
}
