/*
 * Picks one of three callbacks each time it is invoked, based on whether the captured HomeUiState
 * reports a signed-in user and whether the captured HomeConnectionSnapshot is active.
 */
package app.home;

public final class ConditionalAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onConnected;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onDisconnected;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onOther;
    public final HomeConnectionSnapshot $state;
    public final HomeUiState $viewState;

    /**
     * Nothing is evaluated here; isAuthed and getActive are only called when invoke runs, so the
     * branch depends on what these objects report at that moment.
     */
    public ConditionalAction(HomeUiState homeUiState, kotlin.jvm.functions.Function0<kotlin.Unit> onDisconnected, HomeConnectionSnapshot homeConnectionSnapshot, kotlin.jvm.functions.Function0<kotlin.Unit> onConnected, kotlin.jvm.functions.Function0<kotlin.Unit> onOther) {
        this.$viewState = homeUiState;
        this.$onDisconnected = onDisconnected;
        this.$state = homeConnectionSnapshot;
        this.$onConnected = onConnected;
        this.$onOther = onOther;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Order matters: an unauthenticated user always gets onOther (sign-in), even when the
        // connection is active; a signed-in user without access gets onDisconnected (plans).
        if (!this.$viewState.isAuthed()) {
            this.$onOther.invoke();
        } else if (this.$state.getActive()) {
            this.$onConnected.invoke();
        } else {
            this.$onDisconnected.invoke();
        }
        // Exactly one callback runs per call, and the action itself always yields Unit.
        return kotlin.Unit.INSTANCE;
    }
}
