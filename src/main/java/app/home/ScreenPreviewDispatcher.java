/*
 * Restarts one of six two-string composables with the saved title, subtitle and change flags. The
 * composable is chosen by the $r8$classId given as the last constructor argument. Ids 0 to 5 map
 * to SectionHeader, MessageCard, MessageCard, NavigationTile, VpnSettingsGuideItem and
 * ReferralStats. Any other id, including a negative one, falls through to
 * PlansScreenKt.DiagnosticRow.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import plans.ui.PlansScreenKt;
import ru.zalsarel.dragonvpn.feature.profile.ProfileNavigationComponentsKt;
import ru.zalsarel.dragonvpn.feature.profile.ProfileServiceSectionKt;
import ru.zalsarel.dragonvpn.feature.profile.ReferralComposables;

public final class ScreenPreviewDispatcher implements O2.p_2 {
    public final int $changed;
    public final int $r8$classId;
    public final String $subtitle;
    public final String $title;

    /**
     * The argument order is title, subtitle, change flags, then variant id, so a caller passing 3
     * as the last argument gets NavigationTile.
     */
    public ScreenPreviewDispatcher(String str, String str2, int i, int i2) {
        this.$r8$classId = i2;
        this.$title = str;
        this.$subtitle = str2;
        this.$changed = i;
    }

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        int i;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Every branch sets the lowest bit of the saved $changed before updateChangedFlags, so
        // each restarted composable runs even when its strings are unchanged.
        switch (this.$r8$classId) {
            case 0:
                i = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                HomeStatusComponents.SectionHeader(this.$title, this.$subtitle, composer, i);
                return app.coroutines2.V_2.a;
            case 1:
                i = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                HomeStatusComponents.MessageCard(this.$title, this.$subtitle, composer, i);
                return app.coroutines2.V_2.a;
            // Ids 1 and 2 both end in MessageCard with identical arguments, so either id produces
            // the same output.
            case 2:
                i = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                HomeStatusComponents.MessageCard(this.$title, this.$subtitle, composer, i);
                return app.coroutines2.V_2.a;
            case 3:
                i = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                ProfileNavigationComponentsKt.NavigationTile(this.$title, this.$subtitle, composer, i);
                return app.coroutines2.V_2.a;
            case 4:
                i = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                ProfileServiceSectionKt.VpnSettingsGuideItem(this.$title, this.$subtitle, composer, i);
                return app.coroutines2.V_2.a;
            case 5:
                i = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                ReferralComposables.ReferralStats(this.$title, this.$subtitle, composer, i);
                return app.coroutines2.V_2.a;
            default:
                i = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                PlansScreenKt.DiagnosticRow(this.$title, this.$subtitle, composer, i);
                return app.coroutines2.V_2.a;
        }
    }
}
