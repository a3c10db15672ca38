/*
 * Re-runs one of seven composables with three captured values, chosen by the kind passed to its
 * single constructor. invoke casts target, callback and extra to the types that kind's composable
 * takes, and forwards changedFlags with bit 0 set. The constructor checks nothing, so the caller
 * must pair each kind with values of the right types, or invoke throws ClassCastException.
 */
package auth;

import android.content.Intent;

import androidx.compose.material3.windowsizeclass.WindowSizeClass;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import components.CommonComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.navigation.DragonNavigation;
import ru.zalsarel.dragonvpn.domain.models.VpnServer;
import ru.zalsarel.dragonvpn.feature.profile.ProfileScreenKt;
import ru.zalsarel.dragonvpn.feature.profile.SplitTunnelingSectionKt;
import app.servers2.ServersScreenComponents;
import app.servers.PingState;
import app.servers.ServerSelectionItem;
import tunnelling.TunnellingUiState;

public final class ScreenRouteLambda implements Function2 {
    // Selects which composable this restart lambda calls.
    public final int kind;
    /**
     * Its type depends on kind. For example it is an AuthController for kind 0, a String for kind
     * 1, a Modifier for kind 3 and a WindowSizeClass for the default branch.
     */
    public final Object target;
    public final Object callback;
    public final Object extra;
    public final int changedFlags;

    /**
     * The flags parameter is stored in changedFlags. kind comes last, and any value outside 0 to 5
     * selects the default branch.
     */
    public ScreenRouteLambda(Object target, Object callback, Object extra, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.extra = extra;
        this.changedFlags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        // The Integer is never passed on. Each branch touches it only, so a null argument throws
        // NullPointerException.
        Integer changed = (Integer) obj2;
        switch (kind) {
            case 0:
                // getClass here and intValue in the other branches both throw on null and
                // otherwise leave the value unused.
                changed.getClass();
                int updateChangedFlags0 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AuthComposablesKt.AuthIntentEffect((AuthController) this.target, (Function0) this.callback, (Intent) this.extra, composer, updateChangedFlags0);
                return Unit.INSTANCE;
            case 1:
                changed.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ProfileScreenKt.ProfileError((String) this.target, (Function0) this.callback, (Function0) this.extra, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                changed.getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SplitTunnelingSectionKt.SplitTunnelingSection((TunnellingUiState) this.target, (Function1) this.callback, (Modifier) this.extra, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 3:
                changed.intValue();
                CommonComponentsKt.LabeledIcon((Modifier) this.target, (ImageVector) this.callback, (String) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                changed.intValue();
                int changedUpdate = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ServersScreenComponents.ServerRow((VpnServer) this.target, (PingState) this.callback, (Function1) this.extra, composer, changedUpdate);
                return Unit.INSTANCE;
            case 5:
                changed.intValue();
                int changedUpdate3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ServersScreenComponents.ServerSelectionRow((ServerSelectionItem) this.target, (Function1) this.callback, (Function1) this.extra, composer, changedUpdate3);
                return Unit.INSTANCE;
            default:
                changed.getClass();
                int changedUpdate2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The third captured value must be a ComposableLambda here, not just any function.
                DragonNavigation.DragonAdaptiveScaffold((WindowSizeClass) this.target, (Modifier) this.callback, (ComposableLambda) this.extra, composer, changedUpdate2);
                return Unit.INSTANCE;
        }
    }
}
