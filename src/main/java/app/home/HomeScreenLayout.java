/*
 * Re-runs HomeScreenKt.HomeContent with the UI state, connection snapshot, protection state and
 * six callbacks it captured, passing them back in the order they were received. Its invoke ignores
 * the incoming flag integer and uses the saved $$changed instead, as a restart of an earlier call
 * does rather than a fresh composable body.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.vpn2.VpnProtectionState;

public final class HomeScreenLayout implements O2.p_2 {
    public final int $$changed;
    public final O2.a_2 $onActivateTrial;
    public final O2.a_2 $onDismiss;
    public final O2.a_2 $onPingAll;
    public final O2.a_2 $onRetry;
    public final O2.a_2 $onToggleLanguage;
    public final O2.a_2 $onToggleVpn;
    public final HomeConnectionSnapshot $state;
    public final HomeUiState $viewState;
    public final VpnProtectionState $vpnState;

    public HomeScreenLayout(HomeUiState homeUiState, HomeConnectionSnapshot homeConnectionSnapshot, VpnProtectionState vpnProtectionState, O2.a_2 onDismiss, O2.a_2 onRetry, O2.a_2 onToggleVpn, O2.a_2 onToggleLanguage, O2.a_2 onPingAll, O2.a_2 onActivateTrial, int i) {
        this.$viewState = homeUiState;
        this.$state = homeConnectionSnapshot;
        this.$vpnState = vpnProtectionState;
        this.$onDismiss = onDismiss;
        this.$onRetry = onRetry;
        this.$onToggleVpn = onToggleVpn;
        this.$onToggleLanguage = onToggleLanguage;
        this.$onPingAll = onPingAll;
        this.$onActivateTrial = onActivateTrial;
        this.$$changed = i;
    }

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The lowest flag bit is set on the saved value before updateChangedFlags, so the
        // restarted HomeContent call is forced and does not skip on unchanged arguments.
        updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        HomeScreenKt.HomeContent(this.$viewState, this.$state, this.$vpnState, this.$onDismiss, this.$onRetry, this.$onToggleVpn, this.$onToggleLanguage, this.$onPingAll, this.$onActivateTrial, composer, updateChangedFlags);
        return app.coroutines2.V_2.a;
    }
}
