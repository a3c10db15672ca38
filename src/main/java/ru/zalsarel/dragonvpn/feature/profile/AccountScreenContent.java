/*
 * Restart holder for AccountScreenKt.AccountScreen: it keeps the profile data, eleven plain
 * callbacks, two change handlers, the enabled flag and the protection option. When Compose
 * recomposes this scope, invoke replays the call with exactly these captured values, so a new
 * state reaches the screen only through a newly built instance.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.coroutines2.Unit;
import functions.ChangeHandler;
import functions.ComposeFunction2;
import functions.Function0;
import app.vpn2.VpnProtectionState;

public final class AccountScreenContent implements ComposeFunction2 {
    public final ProfileData $state;
    public final Function0 $onAction1;
    public final Function0 $onAction2;
    public final Function0 $onAction3;
    public final Function0 $onAction4;
    public final boolean $isEnabled;
    public final Function0 $onAction5;
    public final Function0 $onAction6;
    public final Function0 $onAction7;
    public final Function0 $onAction8;
    public final Function0 $onAction9;
    public final Function0 $onAction10;
    public final ChangeHandler $onSelect;
    public final ChangeHandler $onValueChange;
    public final Function0 $onAction11;
    /**
     * The selected VPN protection state is passed through as is; nothing here checks or changes
     * it.
     */
    public final VpnProtectionState $option;
    /**
     * AccountScreen takes more parameters than one changed-flag word can describe, so the flags
     * come in two words: $changed covers the first parameters and $changed1 covers the rest.
     */
    public final int $changed;
    public final int $changed1;

    public AccountScreenContent(ProfileData state, Function0 onAction1, Function0 onAction2, Function0 onAction3, Function0 onAction4, boolean isEnabled, Function0 onAction5, Function0 onAction6, Function0 onAction7, Function0 onAction8, Function0 onAction9, Function0 onAction10, ChangeHandler onSelect, ChangeHandler onValueChange, Function0 onAction11, VpnProtectionState option, int changed, int changed1) {
        this.$state = state;
        this.$onAction1 = onAction1;
        this.$onAction2 = onAction2;
        this.$onAction3 = onAction3;
        this.$onAction4 = onAction4;
        this.$isEnabled = isEnabled;
        this.$onAction5 = onAction5;
        this.$onAction6 = onAction6;
        this.$onAction7 = onAction7;
        this.$onAction8 = onAction8;
        this.$onAction9 = onAction9;
        this.$onAction10 = onAction10;
        this.$onSelect = onSelect;
        this.$onValueChange = onValueChange;
        this.$onAction11 = onAction11;
        this.$option = option;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The force bit is ORed only into the first word, since one set bit is enough to force the
        // whole call. The second word goes through updateChangedFlags unchanged, and the int
        // argument from the composer is not used.
        AccountScreenKt.AccountScreen(this.$state, this.$onAction1, this.$onAction2, this.$onAction3, this.$onAction4, this.$isEnabled, this.$onAction5, this.$onAction6, this.$onAction7, this.$onAction8, this.$onAction9, this.$onAction10, this.$onSelect, this.$onValueChange, this.$onAction11, this.$option, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1));
        return Unit.INSTANCE;
    }
}
