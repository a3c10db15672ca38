package app.home;

public final class ConditionalAction implements O2.a_2 {
    public final O2.a_2 $onConnected;
    public final O2.a_2 $onDisconnected;
    public final O2.a_2 $onOther;
    public final HomeConnectionSnapshot $state;
    public final HomeUiState $viewState;

    public ConditionalAction(HomeUiState homeUiState, O2.a_2 onDisconnected, HomeConnectionSnapshot homeConnectionSnapshot, O2.a_2 onConnected, O2.a_2 onOther) {
        this.$viewState = homeUiState;
        this.$onDisconnected = onDisconnected;
        this.$state = homeConnectionSnapshot;
        this.$onConnected = onConnected;
        this.$onOther = onOther;
    }

    @Override // O2.a_2
    public final Object invoke() {
        // Order matters: an unauthenticated user always gets onDisconnected, even when the
        // connection is active.
        if (!this.$viewState.isAuthed) {
            this.$onDisconnected.invoke();
        } else if (this.$state.active) {
            this.$onConnected.invoke();
        } else {
            this.$onOther.invoke();
        }
        return app.coroutines2.V_2.a;
    }
}
