/*
 * Replays one of four composables when its recompose scope restarts, chosen by variant: 0 a trial
 * banner, 1 the delete-account dialog, 2 a security status row, and any other value a split-tunnel
 * app row. payload and extra are untyped and cast per branch, so whoever creates it must pair each
 * variant with arguments of the matching types.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import functions.ChangeHandler;
import functions.ComposeFunction2;
import functions.Function0;
import app.coroutines2.Unit;
import ru.zalsarel.dragonvpn.feature.profile.AccountDeletionSectionKt;
import ru.zalsarel.dragonvpn.feature.profile.SecurityDiagnosticsKt;
import ru.zalsarel.dragonvpn.feature.profile.SplitTunnelApp;
import ru.zalsarel.dragonvpn.feature.profile.SplitTunnelingSectionKt;

public final class MixedContent implements ComposeFunction2 {
    public final int variant;
    /**
     * Cast in invoke to Function0 for variants 0 and 1, to String for 2 and to SplitTunnelApp
     * otherwise.
     */
    public final Object payload;
    public final boolean enabled;
    /**
     * Cast to Modifier for variant 0, to Function0 for 1, to String for 2 and to ChangeHandler
     * otherwise.
     */
    public final Object extra;
    public final int changedBits;

    public MixedContent(Object payload, boolean enabled, Object extra, int changedBits, int variant) { this.variant = variant; this.payload = payload; this.enabled = enabled; this.extra = extra; this.changedBits = changedBits; }

    /**
     * Fills the same fields as the first constructor, with payload typed as a click callback. The
     * variant still comes from the caller, and a variant whose casts do not fit the stored values
     * throws ClassCastException only when invoke runs.
     */
    public MixedContent(boolean enabled, Function0 payload, Object extra, int changedBits, int variant) { this.variant = variant; this.enabled = enabled; this.payload = payload; this.extra = extra; this.changedBits = changedBits; }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // Bit 0 forces the replayed banner to recompose rather than skip.
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Function0 onClick = (Function0) this.payload;
                // The argument order differs from the field order: the modifier comes first, then
                // the callback, then the flag.
                HomeComponentsKt.trialBanner((Modifier) extra, onClick, enabled, composer, changedBits1);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Number) p1).intValue();
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                AccountDeletionSectionKt.DeleteAccountDialog(enabled, (Function0) payload, (Function0) extra, (Composer) p0, changedBits1);
                return Unit.INSTANCE;
            }
            case 2: {
                ((Number) p1).intValue();
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                SecurityDiagnosticsKt.SecurityStatusRow((String) payload, enabled, (String) extra, (Composer) p0, changedBits1);
                return Unit.INSTANCE;
            }
            default: {
                ((Number) p1).intValue();
                int changedBits1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                SplitTunnelingSectionKt.SplitTunnelAppRow((SplitTunnelApp) payload, enabled, (ChangeHandler) extra, (Composer) p0, changedBits1);
                return Unit.INSTANCE;
            }
        }
    }
}
