/*
 * Stateless composable body that draws the outlined refresh icon with a localized content
 * description. It leaves the modifier and tint to Icon. ServersScreenLambdas.lambda2 wraps
 * INSTANCE under the same key, -176256388, that this body passes to its trace call.
 */
package app.servers2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.coroutines2.Unit;
import app.functions.ComposeFunction2;
import localization.StringResources;

public final class PingIconLambda implements ComposeFunction2 {
    public static final PingIconLambda INSTANCE = new PingIconLambda();

    public PingIconLambda() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-176256388, intValue, -1, "ru.zalsarel.dragonvpn.feature.servers.ComposableSingletons$ServersScreenKt.lambda-2.<anonymous> (ServersScreen.kt:287)");
            }
            IconKt.Icon_ww6aTOc(RefreshKt.getRefresh(Icons.Outlined.INSTANCE), StringResources.INSTANCE.localize("Обновить пинг"), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping the group leaves the previously emitted icon in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
