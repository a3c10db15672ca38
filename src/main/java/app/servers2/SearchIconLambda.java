/*
 * Stateless composable body that draws the outlined search icon with no content description, which
 * marks it as decorative for accessibility. ServersScreenLambdas.lambda4 wraps INSTANCE under the
 * same key, -1992759130, used in its trace call, and an unchanged, skipping composer bypasses the
 * group.
 */
package app.servers2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.coroutines2.Unit;
import app.functions.ComposeFunction2;

public final class SearchIconLambda implements ComposeFunction2 {
    public static final SearchIconLambda INSTANCE = new SearchIconLambda();

    public SearchIconLambda() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1992759130, intValue, -1, "ru.zalsarel.dragonvpn.feature.servers.ComposableSingletons$ServersScreenKt.lambda-4.<anonymous> (ServersScreen.kt:299)");
            }
            IconKt.Icon_ww6aTOc(SearchKt.getSearch(Icons.Outlined.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
