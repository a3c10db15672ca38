/*
 * Replays a trafficLine composable call when its recompose scope restarts, holding four colors,
 * two flags, a modifier and the captured change bits. The colors are long values, the packed form
 * Compose uses to pass a Color. variant picks a switch branch, but both branches make the
 * identical trafficLine call, so any variant gives the same result.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import functions.ComposeFunction2;
import app.coroutines2.Unit;

public final class ColorsContent implements ComposeFunction2 {
    /**
     * Only read by the switch in invoke, where 0 and every other value reach the same call.
     */
    public final int variant;
    public final long containerColor;
    public final long contentColor;
    public final long borderColor;
    public final long iconColor;
    public final boolean enabled;
    public final boolean selected;
    public final Modifier modifier;
    public final int changedBits;

    public ColorsContent(long containerColor,
                                   long contentColor,
                                   long borderColor,
                                   long iconColor,
                                   boolean enabled,
                                   boolean selected,
                                   Modifier modifier,
                                   int changedBits, int variant) {
        this.variant = variant;
        this.containerColor = containerColor; this.contentColor = contentColor;
        this.borderColor = borderColor; this.iconColor = iconColor;
        this.enabled = enabled; this.selected = selected;
        this.modifier = modifier; this.changedBits = changedBits; }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // Setting bit 0 forces the restarted trafficLine to run instead of skipping;
                // updateChangedFlags adjusts the captured per-parameter bits for this second call.
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeComponentsKt.trafficLine(containerColor, contentColor, borderColor, iconColor, enabled, selected, modifier, composer, changedBits1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeComponentsKt.trafficLine(containerColor, contentColor, borderColor, iconColor, enabled, selected, modifier, composer, changedBits1);
                return Unit.INSTANCE;
            }
        }
    }
}
