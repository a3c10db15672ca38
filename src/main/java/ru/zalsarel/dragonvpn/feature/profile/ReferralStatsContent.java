/*
 * Restart holder for ProfileNavigationComponentsKt.CabinetTileGrid: it keeps the layout flag, the
 * referral code, link, label, level, stats and copy handler, and calls the grid again with them on
 * recomposition.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.coroutines2.Unit;
import functions.ChangeHandler;
import functions.ComposeFunction2;
import ru.zalsarel.dragonvpn.domain.models.ReferralStats;

public final class ReferralStatsContent implements ComposeFunction2 {
    public final boolean $verticalOverride;
    public final String $code;
    /**
     * Boxed, so it can carry null; it is handed to the grid unchanged.
     */
    public final Integer $vpnAccesses;
    public final String $link;
    public final String $label;
    public final int $level;
    public final ReferralStats $stats;
    public final ChangeHandler $onCopy;
    public final int $changed;

    public ReferralStatsContent(boolean verticalOverride, String code, Integer vpnAccesses, String link, String label, int level, ReferralStats stats, ChangeHandler onCopy, int changed) {
        this.$verticalOverride = verticalOverride;
        this.$code = code;
        this.$vpnAccesses = vpnAccesses;
        this.$link = link;
        this.$label = label;
        this.$level = level;
        this.$stats = stats;
        this.$onCopy = onCopy;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The first argument is the captured vertical-override flag, not the composer's int, which
        // is ignored. The force bit makes the grid run again instead of skipping.
        ProfileNavigationComponentsKt.CabinetTileGrid(this.$verticalOverride, this.$code, this.$vpnAccesses, this.$link, this.$label, this.$level, this.$stats, this.$onCopy, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
