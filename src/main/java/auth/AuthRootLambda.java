/*
 * Draws one of two small composable bodies, chosen by the constructor that built it. Kind 0 holds
 * a click callback and a text value and renders a TextButton. Kind 1 holds a value and a State and
 * may render the bottom bar. Both branches share one frame: they skip when the composer allows it,
 * and otherwise bracket the body with trace events while tracing is active.
 */
package auth;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.navigation.DragonNavigation;

public final class AuthRootLambda implements Function2 {
    public final int kind;
    public final Object content;
    public final boolean flag;
    /**
     * Holds a String for kind 0 and a State for kind 1; invoke reads it by cast.
     */
    public final Object state;

    public AuthRootLambda(Function0 content, boolean flag, String state) {
        this.kind = 0;
        this.content = content;
        this.flag = flag;
        this.state = state;
    }

    public AuthRootLambda(boolean flag, y0.L_2 content, State state) {
        this.kind = 1;
        this.flag = flag;
        this.content = content;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Number) obj2).intValue();
                // The body is skipped through skipToGroupEnd only when the low two bits of the
                // changed value equal 2 and the composer is skipping. For example 6 & 3 = 2 can
                // skip, while 3 or 7 always runs the body.
                if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
                    // traceEventStart and traceEventEnd sit behind the same check, so they stay
                    // paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2120508559, iIntValue, -1, "ru.zalsarel.dragonvpn.feature.auth.PasswordRecoveryDialog.<anonymous> (AuthScreen.kt:669)");
                    }
                    // The same flag feeds the enabled test and is also captured by the button
                    // content lambda.
                    boolean z2 = this.flag;
                    // Enabled only while not busy and the input is not blank.
                    ButtonKt.TextButton((Function0) this.content, null, (z2 || kotlin.text.q_2.u0((String) this.state)) ? false : true, null, null, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(544593774, true, new ButtonContentLambda(z2, 0), composer, 54), composer, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if ((iIntValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1671585649, iIntValue2, -1, "ru.zalsarel.dragonvpn.navigation.DragonRoot.<anonymous> (DragonNavigation.kt:214)");
                    }
                    // With flag false nothing is emitted, but the trace end below still runs and
                    // keeps the trace pair balanced.
                    if (this.flag) {
                        // The State is unwrapped to a boolean each time this body runs.
                        DragonNavigation.DragonBottomBar((y0.L_2) this.content, DragonNavigation.unboxBoolean((State) this.state), composer2, 0);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
