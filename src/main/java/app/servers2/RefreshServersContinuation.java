/*
 * Coroutine body that starts a server fetch. invoke builds a fresh copy bound to the given
 * continuation and runs it at once with Unit. invokeSuspend then launches a FetchServersJob in the
 * view model's scope. The body never suspends, so it returns Unit right after the launch without
 * waiting for the fetch.
 */
package app.servers2;

import androidx.lifecycle.ViewModelKt;

import app.continuation.Continuation;
import app.coroutineimpl.SuspendLambda;
import app.coroutines.BuildersKt;
import app.coroutines.CoroutineScope;
import app.coroutines2.Unit;
import app.functions.ComposeFunction2;
import app.intrinsics.CoroutineSingletons;
import app.results.ResultKt;

public final class RefreshServersContinuation extends SuspendLambda implements ComposeFunction2 {
    public final ServersViewModel viewModel;

    public RefreshServersContinuation(ServersViewModel servers, Continuation continuation) {
        super(2, continuation);
        this.viewModel = servers;
    }

    /**
     * Each call builds a new instance, so the same body object is never run twice.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshServersContinuation(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshServersContinuation continuation = (RefreshServersContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here before any job is launched.
        ResultKt.throwOnFailure(obj);
        ServersViewModel viewModel = this.viewModel;
        // getClass throws a NullPointerException if viewModel is null, before launch is reached.
        viewModel.getClass();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new FetchServersJob(viewModel), 3);
        return Unit.INSTANCE;
    }
}
