/*
 * Restarts the vpnStatusBadge composable. When the badge's recompose scope must run again, Compose
 * calls invoke with the composer, and invoke replays the three flags, the modifier and the change
 * bits captured at construction. Every field is final, so each restart redraws with the same
 * inputs.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import functions.ComposeFunction2;
import app.coroutines2.Unit;

public final class BooleanFlagsContent implements ComposeFunction2 {
    public final boolean enabled;
    public final boolean selected;
    public final boolean visible;
    public final Modifier modifier;
    public final int changedBits;

    public BooleanFlagsContent(boolean enabled,
                                   boolean selected,
                                   boolean visible,
                                   Modifier modifier,
                                   int changedBits) { this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.modifier = modifier;
        this.changedBits = changedBits; }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // OR-ing 1 sets the lowest bit, which Compose reads as a forced recomposition, so the
        // badge does not skip; updateChangedFlags then adapts the captured per-parameter bits for
        // this replayed call.
        int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        HomeComponentsKt.vpnStatusBadge(enabled, selected, visible, modifier, composer, changedBits1);
        return Unit.INSTANCE;
    }
}
