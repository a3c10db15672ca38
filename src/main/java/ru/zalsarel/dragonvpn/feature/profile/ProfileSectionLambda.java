/*
 * Restart holder for AccountDeletionSection.PolicyConsentDialog: it keeps the profile data, six
 * callbacks and a value-change handler, and replays the call with them when Compose recomposes
 * this scope.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.coroutines2.Unit;
import functions.ChangeHandler;
import functions.ComposeFunction2;
import functions.Function0;

public final class ProfileSectionLambda implements ComposeFunction2 {
    public final ProfileData $state;
    public final Function0 $onAction1;
    public final Function0 $onAction2;
    public final Function0 $onAction3;
    public final Function0 $onAction4;
    public final Function0 $onAction5;
    public final Function0 $onAction6;
    public final ChangeHandler $onValueChange;
    public final int $changed;

    public ProfileSectionLambda(ProfileData state, Function0 onAction1, Function0 onAction2, Function0 onAction3, Function0 onAction4, Function0 onAction5, Function0 onAction6, ChangeHandler onValueChange, int changed) {
        this.$state = state;
        this.$onAction1 = onAction1;
        this.$onAction2 = onAction2;
        this.$onAction3 = onAction3;
        this.$onAction4 = onAction4;
        this.$onAction5 = onAction5;
        this.$onAction6 = onAction6;
        this.$onValueChange = onValueChange;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The force bit ORed into the captured flags makes the restarted dialog run its body; the
        // int passed in by the composer is not used.
        AccountDeletionSection.PolicyConsentDialog(this.$state, this.$onAction1, this.$onAction2, this.$onAction3, this.$onAction4, this.$onAction5, this.$onAction6, this.$onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
