/*
 * Restart lambda that recomposes one of four parameterless sections, chosen by mode.
 * ProfileSupportSectionKt.SupportSection registers it with mode 0 through updateScope, so Compose
 * can rerun that section.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.coroutines2.Unit;
import plans.ui.PlansScreenKt;
import app.support.ui.SupportScreenKt;

public final class ProfileScopeRenderer implements functions.Function2 {

    public final int mode;
    public final int changedFlags;

    /**
     * The argument order is the changed flags first, then the mode.
     */
    public ProfileScopeRenderer(int changedFlags, int mode) {
        this.mode = mode;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (mode) {
            case 0:
                // Bit 0 is forced on, so saved flags of 0 become 1, before updateChangedFlags
                // processes the bits for the rerun.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ProfileSupportSectionKt.SupportSection(composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SecurityDiagnostics.SecurityDiagnosticsCard(composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PlansScreenKt.PlanTrustStrip(composer, updateChangedFlags3);
                return Unit.INSTANCE;
            // Any mode other than 0, 1 or 2 shows the full support screen.
            default:
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreenKt.SupportScreen(composer, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
