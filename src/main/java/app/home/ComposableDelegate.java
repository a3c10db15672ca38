/*
 * Restarts one of two composables, the home screen or a profile cabinet tile, with the arguments
 * captured when this object was built. Each constructor fixes $r8$classId, and invoke switches on
 * it, so the same seven fields mean different things per variant. For example, $banner holds the
 * view model for the home screen but the tile's first string for the tile.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import ru.zalsarel.dragonvpn.feature.profile.ProfileNavigationComponentsKt;

public final class ComposableDelegate implements O2.p_2 {
    public final int $r8$classId;
    public final Object $banner;
    public final Object $label;
    public final Object $description;
    public final Object $badge;
    public final Object $modifier;
    public final O2.a_2 $onClick;
    public final int $changed;

    /**
     * Home-screen variant: the first action goes into $onClick and is handed back to HomeScreen
     * right after the view model. The other four travel in the generic Object fields and are cast
     * back when used.
     */
    public ComposableDelegate(HomeViewModel homeViewModel, O2.a_2 primaryAction, O2.a_2 secondAction, O2.a_2 thirdAction, O2.a_2 fourthAction, O2.a_2 fifthAction, int i) {
        this.$r8$classId = 0;
        this.$banner = homeViewModel;
        this.$onClick = primaryAction;
        this.$label = secondAction;
        this.$description = thirdAction;
        this.$badge = fourthAction;
        this.$modifier = fifthAction;
        this.$changed = i;
    }

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        int updateChangedFlags2;
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The lowest bit is OR-ed into the saved $changed before updateChangedFlags, so
                // the re-called composable runs again instead of skipping on its old arguments;
                // the incoming integer is read and dropped.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                HomeScreenKt.HomeScreen((HomeViewModel) this.$banner, this.$onClick, (O2.a_2) this.$label, (O2.a_2) this.$description, (O2.a_2) this.$badge, (O2.a_2) this.$modifier, composer, updateChangedFlags);
                return app.coroutines2.V_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                ProfileNavigationComponentsKt.CabinetTile((String) this.$banner, (String) this.$label, (String) this.$description, (String) this.$badge, (Modifier) this.$modifier, this.$onClick, composer2, updateChangedFlags2);
                return app.coroutines2.V_2.a;
        }
    }

    /**
     * Tile variant: the fields follow CabinetTile's parameter order, ending with the modifier and
     * the click action.
     */
    public ComposableDelegate(String str, String str2, String str3, String str4, Modifier modifier, O2.a_2 onClick, int i) {
        this.$r8$classId = 1;
        this.$banner = str;
        this.$label = str2;
        this.$description = str3;
        this.$badge = str4;
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$changed = i;
    }
}
