/*
 * Replays one of two composable calls with arguments captured at construction: the service card
 * from ProfileServiceSectionKt or the servers list from ServersScreenComponents. Each constructor
 * fixes the mode and stores its typed arguments in the shared items and state slots, which invoke
 * casts back. The two therefore stay consistent only while each constructor and its branch agree.
 * The changed bits saved at construction are used in place of the one passed to invoke.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.coroutines2.Unit;
import app.servers.ServerSelectionPrefs;
import app.servers2.ServersScreenComponents;
import app.settings.VpnAdvancedSettings;
import app.vpn2.VpnProtectionState;

public final class ProfileListRenderer implements functions.Function2 {

    /**
     * Only the constructors set this: 0 for the service card and 1 for the servers list. Invoke
     * treats any non-zero value as the list.
     */
    public final int mode;
    public final Object items;
    public final boolean enabled;
    public final Object state;
    public final functions.Function0 onAction;
    public final functions.Function1 onFirst;
    public final functions.Function1 onSecond;
    public final int changedFlags;

    /**
     * In mode 0, items holds the advanced settings and state holds the protection state.
     */
    public ProfileListRenderer(boolean enabled, VpnAdvancedSettings advancedSettings, VpnProtectionState protectionState, functions.Function1 onFirst, functions.Function1 onSecond, functions.Function0 onAction, int changedFlags) {
        this.mode = 0;
        this.enabled = enabled;
        this.items = advancedSettings;
        this.state = protectionState;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    /**
     * In mode 1, items holds the server list and state holds the selection prefs. The callbacks
     * arrive here in the order onAction, onFirst, onSecond, which matches the order serversContent
     * receives them in.
     */
    public ProfileListRenderer(List itemList, boolean enabled, ServerSelectionPrefs selectionPrefs, functions.Function0 onAction, functions.Function1 onFirst, functions.Function1 onSecond, int changedFlags) {
        this.mode = 1;
        this.items = itemList;
        this.enabled = enabled;
        this.state = selectionPrefs;
        this.onAction = onAction;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int flags = this.changedFlags;
                // Bit 0 is ORed in before updateChangedFlags, so saved flags of 4 become 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ProfileServiceSectionKt.serviceCard(this.enabled, (VpnAdvancedSettings) this.items, (VpnProtectionState) this.state, this.onFirst, this.onSecond, this.onAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int listFlags = this.changedFlags;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(listFlags | 1);
                List itemList = (List) this.items;
                functions.Function0 action = this.onAction;
                functions.Function1 firstHandler = this.onFirst;
                functions.Function1 secondHandler = this.onSecond;
                ServersScreenComponents.serversContent(itemList, this.enabled, (ServerSelectionPrefs) this.state, action, firstHandler, secondHandler, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
