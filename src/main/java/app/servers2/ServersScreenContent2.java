/*
 * Composable body for the servers screen root, which lays out a Scaffold with a transparent
 * container color. The snackbar host is built from ScreenContentLambda over the captured
 * SnackbarHostState. The content is built from ServersScreenContent with the view model and the
 * servers, loading and error states. Both child lambdas go through rememberComposableLambda under
 * fixed keys, so their identity is kept across recompositions, and the states are passed on here
 * without being read.
 */
package app.servers2;

import androidx.compose.material3.ScaffoldKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import app.coroutines2.Unit;
import app.functions.ComposeFunction2;
import app.functions.ComposeFunction3;
import app.ui.ScreenContentLambda;

public final class ServersScreenContent2 implements ComposeFunction2 {
    public final State errorState;
    public final State loadingState;
    public final State serversState;
    public final SnackbarHostState snackbarHostState;
    public final ServersViewModel viewModel;

    /**
     * Constructor order is snackbar host state, view model, then the servers, loading and error
     * states.
     */
    public ServersScreenContent2(SnackbarHostState snackbarHostState, ServersViewModel servers, State state, State state2, State state3) {
        this.snackbarHostState = snackbarHostState;
        this.viewModel = servers;
        this.serversState = state;
        this.loadingState = state2;
        this.errorState = state3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-372991903, intValue, -1, "ru.zalsarel.dragonvpn.feature.servers.ServersScreen.<anonymous> (ServersScreen.kt:229)");
            }
            long transparent = Color.Companion.getTransparent_0d7_KjU();
            SnackbarHostState snackbarHostState = this.snackbarHostState;
            ComposableLambda snackbarHost = ComposableLambdaKt.rememberComposableLambda(-1270102873, true, new ScreenContentLambda(snackbarHostState, 5), composer, 54);
            // The local names do not follow field order: state is loading, state2 is error and
            // state3 is servers. ServersScreenContent receives them in the order servers, loading,
            // error.
            State state = this.loadingState;
            State state2 = this.errorState;
            ServersViewModel servers = this.viewModel;
            State state3 = this.serversState;
            // Only the snackbar host, container color and content are supplied; Scaffold's other
            // slots are passed as null or zero.
            ScaffoldKt.Scaffold_TvnljyQ(null, null, null, (ComposeFunction2) snackbarHost, null, 0, transparent, 0L, null, (ComposeFunction3) ComposableLambdaKt.rememberComposableLambda(-159012688, true, new ServersScreenContent(servers, state3, state, state2), composer, 54), composer, 806882304, 439);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
