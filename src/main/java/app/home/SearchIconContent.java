/*
 * Draws the outlined search icon as a shared composable lambda exposed through INSTANCE. It passes
 * a null content description, so the icon is treated as decorative and is not announced.
 */
package app.home;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class SearchIconContent implements O2.p_2 {
    public static final SearchIconContent INSTANCE = new SearchIconContent();

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Composition is skipped when the flag bits show no change and the composer can skip.
        // Otherwise the icon is drawn, and a trace section is recorded around it only while
        // tracing is enabled.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1562176219, intValue, -1, "ru.zalsarel.dragonvpn.feature.home.ComposableSingletons$HomeComponentsKt.lambda-3.<anonymous> (HomeComponents.kt:549)");
            }
            IconKt.Icon_ww6aTOc(SearchKt.getSearch(Icons.Outlined.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return app.coroutines2.V_2.a;
    }
}
