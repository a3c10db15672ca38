/*
 * Replays either a server picker row or a link-accounts card when its recompose scope restarts.
 * Each constructor fixes variant itself, 0 for the row and 1 for the card, and stores its typed
 * arguments in loosely typed fields that invoke casts back. The field names only fit the card.
 * Because each constructor sets variant and the argument types together, the casts in invoke match
 * what was stored.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import functions.ChangeHandler;
import functions.ComposeFunction2;
import functions.Function0;
import app.coroutines2.Function;
import app.coroutines2.Unit;
import app.servers.ServerSelectionItem;
import ru.zalsarel.dragonvpn.domain.models.TelegramLinkSession;
import ru.zalsarel.dragonvpn.feature.profile.LinkAccountsCardKt;

public final class SessionOrServerContent implements ComposeFunction2 {
    public final int variant;
    /**
     * Holds a ServerSelectionItem for variant 0 and a String for variant 1.
     */
    public final Object title;
    public final boolean enabledFlag;
    public final boolean visibleFlag;
    /**
     * Holds a ChangeHandler for variant 0 and a TelegramLinkSession for variant 1.
     */
    public final Object link;
    public final Function onFirstClick;
    /**
     * Holds the Modifier for variant 0 and the second click callback for variant 1.
     */
    public final Object onSecondClick;
    public final int changedBits;

    public SessionOrServerContent(ServerSelectionItem title,
                                      boolean enabledFlag,
                                      boolean visibleFlag,
                                      ChangeHandler link,
                                      ChangeHandler onFirstClick, Modifier onSecondClick, int changedBits) {
        // In the row form, the second ChangeHandler lands in onFirstClick and the modifier lands
        // in onSecondClick.
        variant = 0;
        this.title = title; this.enabledFlag = enabledFlag;
        this.visibleFlag = visibleFlag; this.link = link; this.onFirstClick = onFirstClick; this.onSecondClick = onSecondClick; this.changedBits = changedBits; }

    public SessionOrServerContent(boolean enabledFlag,
                                      boolean visibleFlag,
                                      String title, TelegramLinkSession link,
                                      Function0 onFirstClick, Function0 onSecondClick, int changedBits) {
        variant = 1;
        this.enabledFlag = enabledFlag;
        this.visibleFlag = visibleFlag;
        this.title = title;
        this.link = link;
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // Bit 0 forces the restarted row to run; updateChangedFlags adapts the captured
                // bits.
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeComponentsKt.serverPickerRow((ServerSelectionItem) this.title, enabledFlag, visibleFlag, (ChangeHandler) link, (ChangeHandler) onFirstClick, (Modifier) onSecondClick, composer, changedBits1);
                return Unit.INSTANCE;
            }
            // Reached only by variant 1, since the two constructors set no other value.
            default: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                LinkAccountsCardKt.LinkAccountsCard(enabledFlag, visibleFlag, (String) title, (TelegramLinkSession) link, (Function0) onFirstClick, (Function0) onSecondClick, composer, changedBits1);
                return Unit.INSTANCE;
            }
        }
    }
}
