/*
 * Restart block that calls ServersScreenComponents.serverBadge again with the captured text, color
 * and change flags when that call is recomposed.
 */
package app.servers2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.coroutines2.Unit;
import app.functions.ComposeFunction2;

public final class ServerTextLambda implements ComposeFunction2 {
    public final int $changed;
    public final String $text;
    public final long $color;

    public ServerTextLambda(String text, long color, int changed) {
        this.$text = text;
        this.$color = color;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. The captured flags with bit 0 ORed in go through
        // updateChangedFlags instead.
        ServersScreenComponents.serverBadge(this.$text, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
