/*
 * Suspend lambda of three arguments, a Set, a List and the continuation, that pairs the first two
 * into a ServerSelectionPrefs. invoke builds a fresh instance per call, fills keys and values, and
 * runs invokeSuspend at once. That body never suspends, so the prefs object is returned directly.
 * Both variants take identical paths.
 */
package app.home;

import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import coroutineimpl.SuspendLambda;
import functions.ColumnContent;
import app.coroutines2.Unit;
import app.servers.ServerSelectionPrefs;
import java.util.List;
import java.util.Set;
import results.ResultChecks;

public final class SetAndListContinuation extends SuspendLambda implements ColumnContent {
    public final int variant;
    public Set keys;
    public List values;

    public SetAndListContinuation(int arity, int variant, Continuation completion) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        switch (variant) {
            case 0: {
                // A new instance per call keeps the keys and values of one call apart from those
                // of any other call on the shared lambda.
                SetAndListContinuation cont = new SetAndListContinuation(3, 0, (Continuation) p2);
                cont.keys = (Set) p0;
                cont.values = (List) p1;
                return cont.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                SetAndListContinuation cont = new SetAndListContinuation(3, 1, (Continuation) p2);
                cont.keys = (Set) p0;
                cont.values = (List) p1;
                return cont.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (variant) {
            case 0: {
                CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failed result is rethrown here before the prefs are built; on the first run
                // the result is Unit, so the check passes.
                ResultChecks.throwOnFailure(result);
                // keys and values are passed on as given, so empty or null inputs go straight to
                // the constructor.
                return new ServerSelectionPrefs(keys, values);
            }
            default: {
                CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(result);
                return new ServerSelectionPrefs(keys, values);
            }
        }
    }
}
