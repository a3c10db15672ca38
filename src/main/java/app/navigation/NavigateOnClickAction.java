/*
 * Click action for a single navigation item. It sends the user to the item's own route, or to
 * "auth" when the item requires sign-in and the user is signed out. The switch has only a default
 * case, so every kind value behaves the same way.
 */
package app.navigation;

import app.coroutines2.V_2;

import y0.L_2;

public final class NavigateOnClickAction
implements O2.a_2 {
    public final int kind;
    public final BottomItem item;
    public final boolean loggedIn;
    public final L_2 navController;

    public NavigateOnClickAction(BottomItem item, boolean loggedIn, L_2 navController, int kind) {
        this.kind = kind;
        this.item = item;
        this.loggedIn = loggedIn;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        BottomItem bottomItem;
        switch (this.kind) {
            default: {
                bottomItem = this.item;
                // Example: for an item with isProtected true and loggedIn false, navigation goes
                // to "auth". For the same item with loggedIn true, it goes to bottomItem.route.
                boolean isProtected = bottomItem.isProtected;
                L_2 navController = this.navController;
                // Protected destinations send signed-out users to the auth screen instead.
                if (isProtected && !this.loggedIn) {
                    DragonNavigation.navigateTo(navController, "auth");
                } else {
                    DragonNavigation.navigateTo(navController, bottomItem.route);
                }
                return V_2.a;
            }
        }
    }
}
