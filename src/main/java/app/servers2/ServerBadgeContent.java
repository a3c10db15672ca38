/*
 * Composable body for a small badge label. It draws the captured text bold in the theme's
 * labelSmall typography, in the captured color, with padding around it. Text and color are fixed
 * at construction, so showing different ones needs a new instance. The body reads only the theme
 * typography, and it is skipped entirely when the flags and composer allow.
 */
package app.servers2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import app.coroutines2.Unit;
import app.functions.ComposeFunction2;

public final class ServerBadgeContent implements ComposeFunction2 {
    public final long $color;
    public final String $text;

    /**
     * color is a packed Compose color value, passed unchanged to Text.
     */
    public ServerBadgeContent(String text, long color) {
        this.$text = text;
        this.$color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2108098606, intValue, -1, "ru.zalsarel.dragonvpn.feature.servers.ServerBadge.<anonymous> (ServersScreen.kt:493)");
            }
            // The two Dp arguments are horizontal then vertical padding, so the text gets 8 dp
            // left and right and 4 dp above and below.
            Modifier paddingModifier = PaddingKt.padding_VpY3zN4(Modifier.Companion, Dp.constructor_impl(8), Dp.constructor_impl(4));
            TextStyle labelSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall();
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text__4IGK_g(this.$text, paddingModifier, this.$color, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 196656, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
