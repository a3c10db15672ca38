/*
 * Replays one of six card composables, selected by mode. The Modifier and changed bits are
 * captured at construction, and the Composer is supplied when invoke runs. Its invoke takes a
 * Composer plus a boxed changed int, the same shape that SupportSection hands to updateScope.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.coroutines2.Unit;
import app.support.ui.SupportScreenKt;

public final class ProfileSectionRenderer implements functions.Function2 {

    /**
     * Mode 0 is the guide card, 1 legal links, 2 contact, 3 FAQ, 4 debug info, and any other value
     * the trust center card.
     */
    public final int mode;
    public final Modifier modifier;
    public final int changedFlags;

    public ProfileSectionRenderer(Modifier modifier, int changedFlags, int mode) {
        this.mode = mode;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (mode) {
            case 0:
                // Every branch sets bit 0 of the saved flags before updateChangedFlags, so saved
                // flags of 2 become 3.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Only this call takes a fourth int, passed as 0, while the support cards take
                // just the modifier, composer and flags.
                ProfileServiceSectionKtKt.VpnSettingsGuideCard(this.modifier, composer, updateChangedFlags, 0);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreenKt.SupportLegalLinksCard(this.modifier, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreenKt.SupportContactCard(this.modifier, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreenKt.SupportFaqCard(this.modifier, composer, updateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreenKt.SupportDebugInfoCard(this.modifier, composer, updateChangedFlags5);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreenKt.SupportTrustCenterCard(this.modifier, composer, updateChangedFlags6);
                return Unit.INSTANCE;
        }
    }
}
