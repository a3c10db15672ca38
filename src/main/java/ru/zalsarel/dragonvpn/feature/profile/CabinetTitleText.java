/*
 * Composable body that draws a single captured string as a large title, with fixed padding around
 * it, inside a cabinet tile.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import app.coroutines2.Unit;
import functions.ComposeFunction2;

public final class CabinetTitleText implements ComposeFunction2 {
    public final String $text;

    public CabinetTitleText(String text) {
        this.$text = text;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        // When the low two bits of the changed flags equal 2 and the composer allows skipping,
        // nothing has changed, so the group is closed without drawing. Any other value, or a
        // composer that cannot skip, draws the text again.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(379103712, i, -1, "ru.zalsarel.dragonvpn.feature.profile.CabinetTile.<anonymous>.<anonymous>.<anonymous> (ProfileNavigationComponents.kt:256)");
            }
            // Padding of 10dp horizontally and 8dp vertically, built fresh on each run.
            Modifier modifierPadding_VpY3zN4 = PaddingKt.padding_VpY3zN4(Modifier.Companion, Dp.constructor_impl(10), Dp.constructor_impl(8));
            // The text style comes from the current MaterialTheme typography's titleLarge, so a
            // theme change restyles the title without any change here.
            TextKt.Text__4IGK_g(this.$text, modifierPadding_VpY3zN4, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge(), composer, 48, 0, 65532);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
