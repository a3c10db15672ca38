/*
 * Wraps a plain Function0 as a suspend lambda that takes a scope and a continuation. Each invoke
 * builds a fresh copy and runs the action at once, without suspending.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import app.coroutines2.Unit;
import app.coroutines.CoroutineScope;
import results.ResultKt;

public final class ActionInvokeContinuation extends suspend.SuspendLambda implements functions.Function2 {

    public final functions.Function0 action;

    public ActionInvokeContinuation(functions.Function0 function, coroutine.Continuation continuation) {
        super(2, continuation);
        this.action = function;
    }

    @Override
    public final coroutine.Continuation create(Object receiver, coroutine.Continuation continuation) {
        // The receiver is ignored, and only the action is carried into the new instance.
        return new ActionInvokeContinuation(this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ActionInvokeContinuation actionInvokeContinuation = (ActionInvokeContinuation) create((CoroutineScope) scope, (coroutine.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is dropped and Unit is returned directly, because the
        // body never returns a suspension marker.
        actionInvokeContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as result is rethrown here, so the action does not run.
        ResultKt.throwOnFailure(result);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
