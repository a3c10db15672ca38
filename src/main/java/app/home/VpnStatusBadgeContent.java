/*
 * Renders a status label: a symbol plus a translated status word, drawn bold in the label-medium
 * typography, in a color taken from a State.
 */
package app.home;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import localization.Translations;

public final class VpnStatusBadgeContent implements O2.p_2 {
    public final State $colorState;
    public final boolean $connected;
    public final boolean $connecting;
    public final boolean $ready;

    public VpnStatusBadgeContent(boolean connected, boolean connecting, boolean ready, State colorState) {
        this.$connected = connected;
        this.$connecting = connecting;
        this.$ready = ready;
        this.$colorState = colorState;
    }

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-418522774, intValue, -1, "ru.zalsarel.dragonvpn.feature.home.VpnStatusBadge.<anonymous> (HomeComponents.kt:241)");
            }
            // The color is read from the State each time this body runs, so a color change
            // recomposes this content; unbox_impl gives the packed long that Text takes.
            long unbox_impl = ((Color) this.$colorState.getValue()).unbox_impl();
            boolean connected = this.$connected;
            // The checks run in priority order: connected wins over connecting, and connecting
            // wins over ready. For example, connected=false, connecting=true and ready=true give
            // the dotted circle with the connecting text; all three false give the hollow circle
            // with the inactive text.
            String str = connected ? "\u25cf ".concat(Translations.get("Подключён")) : this.$connecting ? "\u25cc ".concat(Translations.get("Подключаем")) : this.$ready ? "\u25ce ".concat(Translations.get("Готов")) : "\u25cb ".concat(Translations.get("Не активен"));
            // The text is padded by 14 dp horizontally and 7 dp vertically.
            TextKt.Text__4IGK_g(str, PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(14), Dp.constructor_impl(7)), unbox_impl, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelMedium(), composer, 196656, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return app.coroutines2.V_2.a;
    }
}
