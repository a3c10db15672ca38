/*
 * Stateless composable singleton that draws one bold section title. The title text comes from a
 * localized string literal, and ProfileComposableSingletons.lambda6 wraps this singleton.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import app.coroutines2.Unit;
import functions.ComposeFunction2;
import localization.StringResources;

public final class SectionTitleSingleton implements ComposeFunction2 {
    public static final SectionTitleSingleton INSTANCE = new SectionTitleSingleton();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1939266100, i, -1, "ru.zalsarel.dragonvpn.feature.profile.ComposableSingletons$AccountDeletionSectionKt.lambda-6.<anonymous> (AccountDeletionSection.kt:67)");
            }
            // The literal goes through StringResources.localize on every draw, so the shown text
            // follows whatever that lookup returns. Bold weight is the only style override, and no
            // modifier is given.
            TextKt.Text__4IGK_g(StringResources.INSTANCE.localize("\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0441\u0435\u0440\u0432\u0438\u0441\u0430"), null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
