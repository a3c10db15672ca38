/*
 * Stateless composable singleton that draws the outlined Material person icon, padded on every
 * side. HeroCardComposables wraps its INSTANCE as a shared lambda.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.PersonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import app.coroutines2.Unit;
import functions.ComposeFunction2;

public final class PersonIconSingleton implements ComposeFunction2 {
    public static final PersonIconSingleton INSTANCE = new PersonIconSingleton();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        // Skips drawing when the low two bits of the flags equal 2 and the composer can skip, and
        // redraws in every other case.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1719911209, i, -1, "ru.zalsarel.dragonvpn.feature.profile.ComposableSingletons$AccountHeroCardKt.lambda-1.<anonymous> (AccountHeroCard.kt:43)");
            }
            // The null content description marks the icon as decorative for accessibility. The
            // 14dp padding applies to all four sides, so the icon's box is 28dp larger in each
            // dimension than the icon itself.
            IconKt.Icon_ww6aTOc(PersonKt.getPerson(Icons.Outlined.INSTANCE), null, PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl(14)), 0L, composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
