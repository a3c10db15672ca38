/*
 * Draws the outlined bolt icon as a shared composable lambda, reached through INSTANCE, with a
 * translated content description so accessibility services can announce it.
 */
package app.home;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.BoltKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import localization.Translations;

public final class BoltIconContent implements O2.p_2 {
    public static final BoltIconContent INSTANCE = new BoltIconContent();

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the change flags equal 2 and the composer may skip, nothing is
        // redrawn and the group is closed as it stands.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1991427080, intValue, -1, "ru.zalsarel.dragonvpn.feature.home.ComposableSingletons$HomeComponentsKt.lambda-1.<anonymous> (HomeComponents.kt:540)");
            }
            // The description is looked up on every composition that is not skipped, so it follows
            // whatever Translations.get returns at that moment.
            String str = Translations.get("Обновить список серверов и пинг");
            IconKt.Icon_ww6aTOc(BoltKt.getBolt(Icons.Outlined.INSTANCE), str, null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return app.coroutines2.V_2.a;
    }
}
