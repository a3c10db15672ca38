/*
 * Composable content that draws one navigation item's icon. The item's label is passed as the
 * content description. Kind 0 is used under DragonBottomBar and every other kind under
 * DragonNavRail. The two paths differ only in the trace key and label they report.
 */
package app.navigation;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.coroutines2.V_2;

public final class NavItemIconLambda
        implements O2.p_2 {
    public final int kind;
    public final BottomItem item;
    public final String label;

    public NavItemIconLambda(BottomItem item, String label, int kind) {
        this.kind = kind;
        this.item = item;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)composerArg;
                int changed = ((Number)changedArg).intValue();
                // If the low two bits of changed equal 2 and the composer reports it can skip, the
                // whole group is skipped and no Icon is emitted.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tracing runs only while a trace is in progress, and each traceEventStart is
                    // matched by the traceEventEnd after the Icon call.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1255364907, changed, -1, "ru.zalsarel.dragonvpn.navigation.DragonBottomBar.<anonymous>.<anonymous>.<anonymous> (DragonNavigation.kt:424)");
                    }
                    // The default mask 12 (binary 1100) marks the third and fourth parameters as
                    // defaulted, so the null and 0L passed in their places are not used as given.
                    IconKt.Icon_ww6aTOc(this.item.icon, this.label, null, 0L, composer, 0, 12);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return V_2.a;
            }
            default: {
                Composer composer = (Composer)composerArg;
                int changed = ((Number)changedArg).intValue();
                // This is the same skip test as kind 0, applied to the rail variant.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1366227146, changed, -1, "ru.zalsarel.dragonvpn.navigation.DragonNavRail.<anonymous>.<anonymous>.<anonymous> (DragonNavigation.kt:477)");
                    }
                    IconKt.Icon_ww6aTOc(this.item.icon, this.label, null, 0L, composer, 0, 12);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return V_2.a;
            }
        }
    }
}
