/*
 * Replays one of four composable calls, picked by mode. The arguments are captured at
 * construction, and the Composer is supplied when invoke runs. The three untyped slots, value,
 * extra and action, are reused across modes and cast back in invoke, so each mode depends on a
 * constructor that stored the matching types. Modes 0 and 3 have their own constructors, while
 * modes 1 and 2 go through the general one with an explicit mode.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import base.Function;
import app.coroutines2.Unit;
import billing.PaymentChannel;
import plans.ui.PlansScreenKt;

public final class ProfileItemRenderer implements functions.Function2 {

    /**
     * Mode 0 is the link status row, 1 the split mode button, 2 the store purchase card, and any
     * other value the Google Play access card.
     */
    public final int mode;
    public final Object value;
    public final boolean enabled;
    public final Object extra;
    public final Function action;
    public final int changedFlags;

    /**
     * In this general form the caller supplies mode and must pass value, extra and action of the
     * types that mode's branch casts to. Otherwise invoke throws a ClassCastException.
     */
    public ProfileItemRenderer(Object value, boolean enabled, Object extra, functions.Function0 action, int changedFlags, int mode) {
        this.mode = mode;
        this.value = value;
        this.enabled = enabled;
        this.extra = extra;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    public ProfileItemRenderer(String title, String subtitle, boolean enabled, ComposableLambda content, int changedFlags) {
        this.mode = 0;
        this.value = title;
        this.extra = subtitle;
        this.enabled = enabled;
        this.action = content;
        this.changedFlags = changedFlags;
    }

    /**
     * Builds mode 3, storing the three actions in value, extra and action in that order.
     */
    public ProfileItemRenderer(boolean enabled, functions.Function0 firstAction, functions.Function0 secondAction, functions.Function0 thirdAction, int changedFlags) {
        this.mode = 3;
        this.enabled = enabled;
        this.value = firstAction;
        this.extra = secondAction;
        this.action = thirdAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Every branch sets bit 0 of the saved flags before updateChangedFlags, so saved
                // flags of 0 become 1.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LinkAccountsCardKt.LinkStatusRow((String) this.value, (String) this.extra, this.enabled, (ComposableLambda) this.action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SplitTunnelingSectionKt.SplitModeButton((String) this.value, this.enabled, (Modifier) this.extra, (functions.Function0) this.action, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PlansScreenKt.StorePurchaseUnavailableCard((PaymentChannel) this.value, this.enabled, (functions.Function0) this.extra, (functions.Function0) this.action, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PlansScreenKt.GooglePlayAccessCard(this.enabled, (functions.Function0) this.value, (functions.Function0) this.extra, (functions.Function0) this.action, composer4, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
