/*
 * Supplies the body of the home screen. On each composition it reads the current HomeUiState and
 * VpnProtectionState from their State holders, builds four remembered callbacks and passes
 * everything to HomeScreenKt.HomeContent. Three of the callbacks are references to the
 * HomeViewModel methods toggleVpn, toggleLanguage and activateTrial, and they are rebuilt only
 * when the view model instance changes. The fourth wraps the menu-expanded MutableState and is
 * built once. The settings and profiles actions and the connection snapshot pass through from the
 * constructor unchanged.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.vpn2.VpnProtectionState;
import auth.StateSetterLambda;

public final class HomeScreenContent implements O2.p_2 {
    public final O2.a_2 $onOpenProfiles;
    public final O2.a_2 $onOpenSettings;
    public final HomeViewModel $viewModel;
    public final MutableState<Boolean> menuExpanded$delegate;
    public final HomeConnectionSnapshot state;
    public final State<HomeUiState> vpnState;
    public final State<VpnProtectionState> vpnState$delegate;

    public HomeScreenContent(HomeConnectionSnapshot homeConnectionSnapshot, O2.a_2 onOpenSettings, O2.a_2 onOpenProfiles, HomeViewModel homeViewModel, State<HomeUiState> state, State<VpnProtectionState> state2, MutableState<Boolean> mutableState) {
        this.state = homeConnectionSnapshot;
        this.$onOpenSettings = onOpenSettings;
        this.$onOpenProfiles = onOpenProfiles;
        this.$viewModel = homeViewModel;
        this.vpnState = state;
        this.vpnState$delegate = state2;
        this.menuExpanded$delegate = mutableState;
    }

    @Override // O2.p_2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags are 2 and the composer allows skipping, the previous
        // output is kept and nothing below runs.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1771278181, intValue, -1, "ru.zalsarel.dragonvpn.feature.home.HomeScreen.<anonymous> (HomeScreen.kt:375)");
            }
            // Reading both State values inside this body subscribes the content to them, so a new
            // HomeUiState or protection state causes a recomposition here.
            HomeUiState homeUiState = (HomeUiState) this.vpnState.getValue();
            VpnProtectionState vpnProtectionState = (VpnProtectionState) this.vpnState$delegate.getValue();
            // Each remembered callback sits in its own replace group with a fixed key, which keeps
            // every remembered slot matched to the same callback across compositions.
            composer.startReplaceGroup(2130118676);
            HomeViewModel homeViewModel = this.$viewModel;
            boolean changedInstance = composer.changedInstance(homeViewModel);
            Object rememberedValue = composer.rememberedValue();
            // The reference is recreated when the view model instance differs from the last
            // composition or when nothing has been remembered yet. Otherwise the same object is
            // reused, so HomeContent keeps receiving the same callback.
            if (changedInstance || rememberedValue == Composer.Companion_2.getEmpty()) {
                rememberedValue = new androidx.activity.J_2(0, homeViewModel, HomeViewModel.class, "toggleVpn", "toggleVpn()V", 0, 12);
                composer.updateRememberedValue(rememberedValue);
            }
            kotlin.reflect.f_2 toggleVpnRef = (kotlin.reflect.f_2) rememberedValue;
            composer.endReplaceGroup();
            O2.a_2 onToggleVpn = (O2.a_2) toggleVpnRef;
            composer.startReplaceGroup(2130120377);
            HomeViewModel homeViewModel2 = this.$viewModel;
            boolean changedInstance2 = composer.changedInstance(homeViewModel2);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedInstance2 || rememberedValue2 == Composer.Companion_2.getEmpty()) {
                rememberedValue2 = new androidx.activity.J_2(0, homeViewModel2, HomeViewModel.class, "toggleLanguage", "toggleLanguage()V", 0, 13);
                composer.updateRememberedValue(rememberedValue2);
            }
            kotlin.reflect.f_2 toggleLanguageRef = (kotlin.reflect.f_2) rememberedValue2;
            composer.endReplaceGroup();
            O2.a_2 onToggleLanguage = (O2.a_2) toggleLanguageRef;
            // There is no changedInstance check here: the lambda is created only while the slot is
            // empty, so it stays bound to the MutableState seen on first composition.
            composer.startReplaceGroup(2130122299);
            Object rememberedValue3 = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;
            if (rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = new StateSetterLambda(this.menuExpanded$delegate, 2);
                composer.updateRememberedValue(rememberedValue3);
            }
            O2.a_2 onMenuAction = (O2.a_2) rememberedValue3;
            composer.endReplaceGroup();
            composer.startReplaceGroup(2130124184);
            HomeViewModel homeViewModel3 = this.$viewModel;
            boolean changedInstance3 = composer.changedInstance(homeViewModel3);
            Object rememberedValue4 = composer.rememberedValue();
            if (changedInstance3 || rememberedValue4 == companion.getEmpty()) {
                rememberedValue4 = new androidx.activity.J_2(0, homeViewModel3, HomeViewModel.class, "activateTrial", "activateTrial()V", 0, 14);
                composer.updateRememberedValue(rememberedValue4);
            }
            kotlin.reflect.f_2 activateTrialRef = (kotlin.reflect.f_2) rememberedValue4;
            composer.endReplaceGroup();
            O2.a_2 onActivateTrial = (O2.a_2) activateTrialRef;
            // The constructor's two actions come first, followed by the three view-model
            // references and the menu callback, in the positions HomeContent expects.
            HomeScreenKt.HomeContent(homeUiState, this.state, vpnProtectionState, this.$onOpenSettings, this.$onOpenProfiles, onToggleVpn, onToggleLanguage, onMenuAction, onActivateTrial, composer, 12582912);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return app.coroutines2.V_2.a;
    }
}
