/*
 * Coroutine body that reacts to an authentication State. When the state holds true, it hands a
 * SyncVersionsSuspend bound to the stored UpdateChecker to L_2.o with that checker's scope, then
 * logs an "auth" event. When the state is false, it does nothing. create copies both the checker
 * and the State into a new instance, and invoke runs invokeSuspend on that copy and returns V_2.a.
 */
package app.navigation;

import app.coroutines.I_2;
import a3.L_2;

import androidx.compose.runtime.State;

import java.util.List;

import kotlin.collections.B;

import app.update.SyncVersionsSuspend;
import app.update.UpdateChecker;

import app.coroutines2.V_2;

public final class AuthStateCoroutine
extends D2.k_2
implements O2.p_2 {
    public final UpdateChecker viewModel;
    public final State authState;

    public AuthStateCoroutine(UpdateChecker viewModel, State state, B2.e_2 completion) {
        this.viewModel = viewModel;
        this.authState = state;
        super(2, completion);
    }

    @Override
    public final B2.e_2 create(Object value, B2.e_2 completion) {
        return new AuthStateCoroutine(this.viewModel, this.authState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AuthStateCoroutine authStateCoroutine = (AuthStateCoroutine)this.create((I_2)scope, (B2.e_2)completion);
        V_2 unit = V_2.a;
        authStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C2.a_2 coroutineSingletons = C2.a_2.COROUTINE_SUSPENDED;
        z1.f_2.C(result);
        // The State's value is cast to Boolean and unboxed, so it must hold a non-null Boolean
        // when this runs.
        State authState = this.authState;
        List list = DragonNavigation.navItems;
        // Only reports the "auth" event while the state holds true.
        if ((Boolean)authState.getValue()) {
            UpdateChecker updateChecker = this.viewModel;
            SyncVersionsSuspend syncVersionsSuspend = new SyncVersionsSuspend(updateChecker, null, null);
            // SyncVersionsSuspend goes to the checker's scope before the auth event is logged, the
            // same order as the app-open run.
            L_2.o(updateChecker.scope, null, null, syncVersionsSuspend, 3);
            updateChecker.logEvent("auth", null, B.d);
        }
        // Both branches end here with V_2.a, so a false state completes at once without logging
        // anything.
        return V_2.a;
    }
}
