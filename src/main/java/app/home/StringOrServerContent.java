/*
 * Replays one of two home composables when its recompose scope restarts. Variant 0 is a language
 * toggle button with content as its String label, and any other variant is a quick card with
 * content as its VpnServer. Both share the flags, click callback, modifier and change bits, so
 * only content changes type between them.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import functions.ComposeFunction2;
import functions.Function0;
import app.coroutines2.Unit;
import ru.zalsarel.dragonvpn.domain.models.VpnServer;

public final class StringOrServerContent implements ComposeFunction2 {
    public final int variant;
    /**
     * Must be a String when variant is 0 and a VpnServer otherwise, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object content;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedBits;

    public StringOrServerContent(Object content, boolean enabled,
                                     boolean selected,
                                     Function0 onClick, Modifier modifier, int changedBits, int variant) {
        this.variant = variant;
        this.content = content; this.enabled = enabled;
        this.selected = selected; this.onClick = onClick; this.modifier = modifier; this.changedBits = changedBits; }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // Bit 0 forces the replayed button to recompose instead of skipping.
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeComponentsKt.languageToggleButton((String) content, enabled, selected, onClick, modifier, composer, changedBits1);
                return Unit.INSTANCE;
            }
            // Every nonzero variant lands here.
            default: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeComponentsKt.serverQuickCard((VpnServer) content, enabled, selected, onClick, modifier, composer, changedBits1);
                return Unit.INSTANCE;
            }
        }
    }
}
