package dashboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

import app.payment.util.PaymentSupport;
import app.home.HomeComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ru.zalsarel.dragonvpn.domain.models.VpnServer;
import ru.zalsarel.dragonvpn.feature.profile.ProfileNavigationComponentsKt;
import ru.zalsarel.dragonvpn.feature.profile.SplitTunnelingSectionKt;

/**
 * Compose restart lambda that stores four untyped slots, the flags and a kind code, then sends
 * invoke to one of five composables. Each constructor fixes kind and fills first through fourth in
 * the layout that the matching invoke case casts back, so which slot a value lands in matters more
 * than the order of the constructor's parameters. Kinds 0 and 1 can only come through the general
 * six-argument constructor, while 2, 3 and 4 each have their own constructor. Every case ORs 1
 * into flags, passes the result through updateChangedFlags and returns Unit.
 */
public final class ComposableContentWrapper implements Function2 {

    public final Object first;
    public final int kind;

    /**
     * Kind 4: the view model goes to fourth and the two callbacks go to second and third, which is
     * the layout the payment case reads.
     */
    public ComposableContentWrapper(String str, payment.PaymentViewModel paymentViewModel, O2.a_2 function0, O2.a_2 function02, int i) {
        kind = 4;
        this.first = str;
        this.fourth = paymentViewModel;
        this.second = function0;
        this.third = function02;
        this.flags = i;
    }

    /**
     * The slots are Object so that each kind can store values of different types; only the invoke
     * case for the matching kind knows their real types.
     */
    public final Object fourth;
    public final Object second;
    public final Object third;
    public final int flags;

    /**
     * Kind 2: the second string lands in third and the callback in second, so case 2 reads the
     * slots as first, third, second, fourth to restore ProfileDetailPage's argument order.
     */
    public ComposableContentWrapper(String str, String str2, O2.a_2 function0, ComposableLambda composableLambda, int i) {
        kind = 2;
        this.first = str;
        this.third = str2;
        this.second = function0;
        this.fourth = composableLambda;
        this.flags = i;
    }

    /**
     * Kind 3: the set goes to third, the O2.l callback to fourth and the O2.a_2 to second, and
     * case 3 reads them back as first, third, fourth, second.
     */
    public ComposableContentWrapper(List list, Set set, O2.l onCloseContent, O2.a_2 obj, int i) {
        kind = 3;
        this.first = list;
        this.third = set;
        this.fourth = onCloseContent;
        this.second = obj;
        this.flags = i;
    }

    /**
     * Stores its arguments in order with a kind chosen by the caller; cases 0 and 1 expect first
     * through fourth in the parameter order of DashboardScreen and serverPickerSmartRow, and any
     * kind outside 0 to 3 falls to the payment case.
     */
    public ComposableContentWrapper(Object value, Object obj, v2.p_2 callbackHolder, Object obj2, int i, int kind) {
        this.first = value;
        this.second = obj;
        this.third = callbackHolder;
        this.fourth = obj2;
        this.flags = i;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // If kind does not match the constructor that filled the slots, the casts below can throw
        // ClassCastException. arg1 is ignored and only the Composer in arg0 is used.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) arg0;
                // Example: flags 6 becomes 7 before it goes through updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                DashboardScreenKt.DashboardScreen((DashboardViewModel) first, (O2.a_2) second, (O2.a_2) third, (O2.a_2) fourth, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) arg0;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                HomeComponents.serverPickerSmartRow((VpnServer) first, (app.servers.PingState) second, (O2.l) third, (Modifier) fourth, composer2, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer3 = (Composer) arg0;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ProfileNavigationComponentsKt.ProfileDetailPage((String) first, (String) third, (O2.a_2) second, (ComposableLambda) fourth, composer3, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer4 = (Composer) arg0;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SplitTunnelingSectionKt.SplitTunnelAppPickerDialog((List) first, (Set) third, (O2.l) fourth, (O2.a_2) second, composer4, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer5 = (Composer) arg0;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                PaymentSupport.showPaymentProcessing((String) first, (payment.PaymentViewModel) fourth, (O2.a_2) second, (O2.a_2) third, composer5, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }

}
