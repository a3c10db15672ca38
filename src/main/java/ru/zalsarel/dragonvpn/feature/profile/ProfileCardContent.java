/*
 * Restart holder for ProfileNavigationComponentsKt.ProfileOverview: it captures the profile data,
 * two flags, the title, five callbacks and the category selector. On recomposition of its scope it
 * repeats the call with those captured values and its two changed-flag words.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.coroutines2.Unit;
import functions.ChangeHandler;
import functions.ComposeFunction2;
import functions.Function0;

public final class ProfileCardContent implements ComposeFunction2 {
    public final ProfileData $state;
    public final boolean $isActive;
    public final String $title;
    public final boolean $isEnabled;
    public final Function0 $onAction1;
    public final Function0 $onAction2;
    public final Function0 $onAction3;
    public final Function0 $onAction4;
    public final Function0 $onAction5;
    public final ChangeHandler $onSelect;
    public final int $changed;
    /**
     * The second changed-flag word covers the parameters that do not fit in the first.
     */
    public final int $changed1;

    public ProfileCardContent(ProfileData state, boolean isActive, String title, boolean isEnabled, Function0 onAction1, Function0 onAction2, Function0 onAction3, Function0 onAction4, Function0 onAction5, ChangeHandler onSelect, int changed, int changed1) {
        this.$state = state;
        this.$isActive = isActive;
        this.$title = title;
        this.$isEnabled = isEnabled;
        this.$onAction1 = onAction1;
        this.$onAction2 = onAction2;
        this.$onAction3 = onAction3;
        this.$onAction4 = onAction4;
        this.$onAction5 = onAction5;
        this.$onSelect = onSelect;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Only the first word gets the force bit, which makes the restarted ProfileOverview run
        // instead of skipping; the int argument supplied by the composer is ignored.
        ProfileNavigationComponentsKt.ProfileOverview(this.$state, this.$isActive, this.$title, this.$isEnabled, this.$onAction1, this.$onAction2, this.$onAction3, this.$onAction4, this.$onAction5, this.$onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1));
        return Unit.INSTANCE;
    }
}
