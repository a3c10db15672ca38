/*
 * Coroutine body run when the app opens. Each run hands a SyncVersionsSuspend and then a
 * SilentCheckSuspend, both bound to the stored UpdateChecker, to L_2.o together with that
 * checker's scope, and logs an "app_open" event between the two. create builds a fresh instance
 * that carries the same checker, and invoke runs invokeSuspend on that fresh instance.
 */
package app.navigation;

import app.coroutines.I_2;
import a3.L_2;

import kotlin.collections.B;

import app.update.SilentCheckSuspend;
import app.update.SyncVersionsSuspend;
import app.update.UpdateChecker;

import app.coroutines2.V_2;

public final class AppOpenCoroutine
extends D2.k_2
implements O2.p_2 {
    public final UpdateChecker viewModel;

    public AppOpenCoroutine(UpdateChecker viewModel, B2.e_2 completion) {
        this.viewModel = viewModel;
        super(2, completion);
    }

    @Override
    public final B2.e_2 create(Object value, B2.e_2 completion) {
        return new AppOpenCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke ignores what invokeSuspend returns and always gives back V_2.a. invokeSuspend
        // itself returns V_2.a on its only path.
        AppOpenCoroutine appOpenCoroutine = (AppOpenCoroutine)this.create((I_2)scope, (B2.e_2)completion);
        V_2 unit = V_2.a;
        appOpenCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C2.a_2 coroutineSingletons = C2.a_2.COROUTINE_SUSPENDED;
        z1.f_2.C(result);
        UpdateChecker updateChecker = this.viewModel;
        // Order per run: SyncVersionsSuspend goes to the checker's scope, then app_open is logged,
        // then SilentCheckSuspend goes to the same scope.
        SyncVersionsSuspend syncVersionsSuspend = new SyncVersionsSuspend(updateChecker, null, null);
        f3.d_2 scope = updateChecker.scope;
        L_2.o(scope, null, null, syncVersionsSuspend, 3);
        updateChecker.logEvent("app_open", null, B.d);
        L_2.o(scope, null, null, new SilentCheckSuspend(updateChecker, null), 3);
        return V_2.a;
    }
}
