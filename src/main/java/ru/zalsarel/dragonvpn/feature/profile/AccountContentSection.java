/*
 * Lets Compose restart the account content: the instance holds every argument of one
 * AccountScreenKt.AccountContent call and, when its scope is recomposed, makes that call again
 * with the same values. The view model, the billing flag and the seven callbacks are only passed
 * through and never read here.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.coroutines2.Unit;
import functions.ComposeFunction2;
import functions.Function0;

public final class AccountContentSection implements ComposeFunction2 {
    public final ProfileViewModel $state;
    public final Function0 $onAction1;
    public final boolean $showBilling;
    public final Function0 $onAction2;
    public final Function0 $onAction3;
    public final Function0 $onAction4;
    public final Function0 $onAction5;
    public final Function0 $onAction6;
    public final Function0 $onAction7;
    /**
     * The caller's changed-flag word as it was at construction; each restart reuses it rather than
     * computing a new one.
     */
    public final int $changed;

    public AccountContentSection(ProfileViewModel state, Function0 onAction1, boolean showBilling, Function0 onAction2, Function0 onAction3, Function0 onAction4, Function0 onAction5, Function0 onAction6, Function0 onAction7, int changed) {
        this.$state = state;
        this.$onAction1 = onAction1;
        this.$showBilling = showBilling;
        this.$onAction2 = onAction2;
        this.$onAction3 = onAction3;
        this.$onAction4 = onAction4;
        this.$onAction5 = onAction5;
        this.$onAction6 = onAction6;
        this.$onAction7 = onAction7;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The int argument is ignored. ORing in bit 0 marks the call as forced, so the restarted
        // AccountContent runs its body instead of skipping, and the result goes through
        // updateChangedFlags before it is passed on.
        AccountScreenKt.AccountContent(this.$state, this.$onAction1, this.$showBilling, this.$onAction2, this.$onAction3, this.$onAction4, this.$onAction5, this.$onAction6, this.$onAction7, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
