/*
 * Compose restart lambda that calls one of two composables again with the arguments it captured.
 * kind picks the target: 0 calls DashboardScreenKt.DashboardContent with state cast to
 * DashboardData, and any other value calls ErrorMessages.UpdateContent with state cast to
 * UpdateUiState. Both paths pass the four O2.a_2 values in the same order and return Unit.
 */
package dashboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import errors.ErrorMessages;

public final class ComposableActionWrapper implements Function2 {

    public final Object state;
    public final O2.a_2 first;
    public final O2.a_2 second;
    public final O2.a_2 third;
    public final O2.a_2 fourth;
    public final int flags;
    public final int kind;

    public ComposableActionWrapper(Object obj, O2.a_2 function0, O2.a_2 function02, O2.a_2 function03, O2.a_2 function04, int i, int i2) {
        kind = i2;
        this.state = obj;
        this.first = function0;
        this.second = function02;
        this.third = function03;
        this.fourth = function04;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Only the Composer in arg0 is used; arg1 is ignored.
        switch (kind) {
            case 0:
                Composer composer = (Composer) arg0;
                // ORs 1 into the captured flags before updateChangedFlags, e.g. flags 4 becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                DashboardScreenKt.DashboardContent((DashboardData) state, first, second, third, fourth, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) arg0;
                ErrorMessages.UpdateContent((app.update.UpdateUiState) state, first, second, third, fourth, composer2, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }

}
