/*
 * Re-runs one of five composables with values captured by one of five constructors. Each
 * constructor fixes what2 and spreads its arguments over the same Object, boolean and Function0
 * fields. invoke reads what2, casts each field back to the type its constructor stored, and calls
 * the matching composable with bit 0 of details set. The field roles change per kind, so each
 * constructor's assignments must match the casts in its case, or the call throws
 * ClassCastException.
 */
package auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.payment.util.PaymentSupport;
import ru.zalsarel.dragonvpn.feature.profile.SubscriptionCardKt;
import ru.zalsarel.dragonvpn.feature.profile.VpnAccessCardKt;

public final class ScreenContentLambda implements Function2 {
    // Selects which composable this restart lambda calls.
    public final int what2;
    /**
     * Holds an AuthUiState for kind 0 and a String for kinds 1 to 4.
     */
    public final Object value;
    /**
     * Holds a Function0 for kind 0, a Long for kind 3, and a String for kinds 1, 2 and 4.
     */
    public final Object allowed;
    public final boolean what;
    /**
     * Holds a Function0 for kind 0, an Integer for kind 2, and a String for kinds 1, 3 and 4.
     */
    public final Object context;
    public final Function0 label;
    /**
     * Holds a Function1 for kinds 0 and 1, a Long for kind 2, and a String for kinds 3 and 4.
     */
    public final Object base;
    /**
     * Holds a String for kind 3 and a Function0 for every other kind.
     */
    public final Object secondary;
    public final int details;

    /**
     * Builds kind 4, which the default branch handles. The boolean comes third here, and the two
     * actions alternate with strings.
     */
    public ScreenContentLambda(String str, String str2, boolean z2, String str3, Function0 function0, String str4, Function0 function02, int i) {
        this.what2 = 4;
        this.value = str;
        this.allowed = str2;
        this.what = z2;
        this.context = str3;
        this.label = function0;
        this.base = str4;
        this.secondary = function02;
        this.details = i;
    }

    /**
     * Builds kind 1. The Function1 goes into base and comes back as the fifth argument of
     * PasswordRecoveryDialog.
     */
    public ScreenContentLambda(String str, boolean z2, String str2, String str3, Function1 changeHandler, Function0 function0, Function0 function02, int i) {
        this.what2 = 1;
        this.value = str;
        this.what = z2;
        this.allowed = str2;
        this.context = str3;
        this.base = changeHandler;
        this.label = function0;
        this.secondary = function02;
        this.details = i;
    }

    public ScreenContentLambda(boolean z2, String str, String str2, Integer num, Long l, Function0 function0, Function0 function02, int i) {
        this.what2 = 2;
        this.what = z2;
        this.value = str;
        this.allowed = str2;
        this.context = num;
        this.base = l;
        this.label = function0;
        this.secondary = function02;
        this.details = i;
    }

    /**
     * Builds kind 3. The second String goes to secondary and the Long to allowed, and case 3 reads
     * them from those positions.
     */
    public ScreenContentLambda(boolean z2, String str, String str2, Long l, String str3, String str4, Function0 function0, int i) {
        this.what2 = 3;
        this.what = z2;
        this.value = str;
        this.secondary = str2;
        this.allowed = l;
        this.context = str3;
        this.base = str4;
        this.label = function0;
        this.details = i;
    }

    public ScreenContentLambda(boolean z2, AuthUiState authUiState, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function1 changeHandler, int i) {
        this.what2 = 0;
        this.what = z2;
        this.value = authUiState;
        this.label = function0;
        this.secondary = function02;
        this.allowed = function03;
        this.context = function04;
        this.base = changeHandler;
        this.details = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.what2;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                AuthUiState authUiState = (AuthUiState) this.value;
                Function0 function0 = this.label;
                Function0 function02 = (Function0) this.secondary;
                Function0 function03 = (Function0) this.allowed;
                Function0 function04 = (Function0) this.context;
                Function1 changeHandler = (Function1) this.base;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.details | 1);
                AuthComponents.AuthConsentsCard(this.what, authUiState, function0, function02, function03, function04, changeHandler, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                AuthComposablesKt.PasswordRecoveryDialog((String) this.value, this.what, (String) this.allowed, (String) this.context, (Function1) this.base, this.label, (Function0) this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.details | 1));
                return Unit.INSTANCE;
            case 2:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.details | 1);
                Function0 function05 = this.label;
                Function0 function06 = (Function0) this.secondary;
                SubscriptionCardKt.SubscriptionCard(this.what, (String) this.value, (String) this.allowed, (Integer) this.context, (Long) this.base, function05, function06, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            case 3:
                VpnAccessCardKt.VpnAccessCard(this.what, (String) this.value, (String) this.secondary, (Long) this.allowed, (String) this.context, (String) this.base, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.details | 1));
                return Unit.INSTANCE;
            // Any what2 outside 0 to 3 reaches here, but only the first constructor stores the
            // types this branch casts to.
            default:
                PaymentSupport.showPaymentResult((String) this.value, (String) this.allowed, this.what, (String) this.context, this.label, (String) this.base, (Function0) this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.details | 1));
                return Unit.INSTANCE;
        }
    }
}
