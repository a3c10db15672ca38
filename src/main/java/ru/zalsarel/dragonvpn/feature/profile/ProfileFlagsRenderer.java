/*
 * Replays a call to ProfileServiceSectionKt.autoReconnectStatusIndicator with a given Composer.
 * The call uses four captured flags, a click callback and changed bits saved at construction.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.coroutines2.Unit;

public final class ProfileFlagsRenderer implements functions.Function2 {

    public final boolean isEnabled;
    public final boolean isSelected;
    public final boolean isExpanded;
    public final boolean isChecked;
    public final functions.Function1 onClick;
    public final int changedFlags;

    public ProfileFlagsRenderer(boolean isEnabled, boolean isSelected, boolean isExpanded, boolean isChecked, functions.Function1 onClick, int changedFlags) {
        this.isEnabled = isEnabled;
        this.isSelected = isSelected;
        this.isExpanded = isExpanded;
        this.isChecked = isChecked;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int flags = this.changedFlags;
        // Bit 0 is forced on before updateChangedFlags, so saved flags of 6 become 7 and are then
        // passed through that Compose runtime call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ProfileServiceSectionKt.autoReconnectStatusIndicator(this.isEnabled, this.isSelected, this.isExpanded, this.isChecked, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
