/*
 * Coroutine body that calls DashboardViewModel.refresh once when it runs. create builds a new
 * instance bound to the same view model for each continuation, and invoke runs invokeSuspend
 * directly on that copy. invokeSuspend never suspends: it rethrows a failed result, refreshes and
 * returns Unit.
 */
package dashboard;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshEffect extends SuspendLambda implements Function2 {
    public final DashboardViewModel $viewModel;

    public RefreshEffect(DashboardViewModel $viewModel, Continuation completion) {
        super(2, completion);
        this.$viewModel = $viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RefreshEffect(this.$viewModel, completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        ((RefreshEffect) create((app.coroutines.I_2) p1, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result passed in holds a failure, which stops refresh from running.
        ResultKt.throwOnFailure(result);
        $viewModel.refresh();
        return Unit.INSTANCE;
    }
}
