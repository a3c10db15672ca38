/*
 * Stateless composable body, shared through INSTANCE, that draws the outlined Refresh icon with a
 * localized content description. invoke reads the Composer and the int of changed flags, then
 * either emits the icon or skips the group when Compose reports that nothing changed.
 */
package dashboard;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import localization.StringResources;

public final class RefreshIconLambda implements Function2 {
    public static final RefreshIconLambda INSTANCE = new RefreshIconLambda();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = ((Number) o1).intValue();
        // Low two bits equal to 2 mean no input changed; for example flags 6 gives 6 & 3 = 2, so
        // the body is skipped if the composer allows skipping.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            // traceEventEnd below runs only while tracing is active, which pairs it with this
            // start call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-594882675, intValue, -1, "ru.zalsarel.dragonvpn.feature.dashboard.ComposableSingletons$DashboardScreenKt.lambda-2.<anonymous> (DashboardScreen.kt:122)");
            }
            // The defaults mask 12 sets bits 2 and 3, so modifier and tint take their default
            // values and the null and 0L passed for them are ignored.
            IconKt.Icon_ww6aTOc(RefreshKt.getRefresh(Icons.Outlined.INSTANCE), StringResources.INSTANCE.localize("Обновить"), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
