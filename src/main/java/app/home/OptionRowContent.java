/*
 * Re-calls HomeStatusComponents.HomeHeader with the two strings, three flags and click action
 * stored at construction, in that same order, whenever it is invoked with a Composer.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OptionRowContent implements O2.p_2 {
    public final boolean $checked;
    public final boolean $enabled;
    public final O2.a_2 $onClick;
    public final boolean $selected;
    public final String $subtitle;
    public final String $title;
    public final int $changed;

    public OptionRowContent(String subtitle, String title, boolean enabled, boolean checked, boolean selected, O2.a_2 onClick, int i) {
        this.$subtitle = subtitle;
        this.$title = title;
        this.$enabled = enabled;
        this.$checked = checked;
        this.$selected = selected;
        this.$onClick = onClick;
        this.$changed = i;
    }

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The integer passed to invoke is read but discarded; the stored $changed, with its lowest
        // bit set, becomes the flag value that the restarted HomeHeader call receives.
        updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        HomeStatusComponents.HomeHeader(this.$subtitle, this.$title, this.$enabled, this.$checked, this.$selected, this.$onClick, composer, updateChangedFlags);
        return app.coroutines2.V_2.a;
    }
}
