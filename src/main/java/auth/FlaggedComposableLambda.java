/*
 * Re-calls AuthSocialButtons with three flags, two strings and two actions, all captured in
 * constructor order. It forwards the stored changed mask with bit 0 set.
 */
package auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlaggedComposableLambda implements Function2 {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final String firstText;
    public final String secondText;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int changed;

    /**
     * Arguments are stored in the order invoke passes them on, so any reordering here must be
     * matched in invoke.
     */
    public FlaggedComposableLambda(boolean z2, boolean z3, boolean z4, String str, String str2, Function0 function0, Function0 function02, int i) {
        this.firstFlag = z2;
        this.secondFlag = z3;
        this.thirdFlag = z4;
        this.firstText = str;
        this.secondText = str2;
        this.firstAction = function0;
        this.secondAction = function02;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AuthComponents.AuthSocialButtons(this.firstFlag, this.secondFlag, this.thirdFlag, this.firstText, this.secondText, this.firstAction, this.secondAction, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
